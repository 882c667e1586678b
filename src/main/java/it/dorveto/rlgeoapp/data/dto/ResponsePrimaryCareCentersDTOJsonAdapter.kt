/*
 * Maps a JSON object that carries a list of primary-care centers under the key data to
 * ResponsePrimaryCareCentersDTO and back. It recognises that single key, skips any other while
 * reading, and writes only data.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO.PrimaryCenterDTO

class ResponsePrimaryCareCentersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponsePrimaryCareCentersDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Moshi resolves a List adapter for this parameterized type and hands each element to the
     * adapter it finds for PrimaryCenterDTO.
     */
    private val resultsAdapter: JsonAdapter<List<PrimaryCenterDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PrimaryCenterDTO::class.java),
            emptySet(), "results")

    /**
     * The capacity 51 is 21 for the prefix and opening parenthesis, 29 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter").append('(').append("ResponsePrimaryCareCentersDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): ResponsePrimaryCareCentersDTO {
        var results: List<PrimaryCenterDTO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> results = resultsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing data key yields null results rather than an error, and a repeated key keeps
        // the last list.
        return ResponsePrimaryCareCentersDTO(
                results = results
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponsePrimaryCareCentersDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }
}

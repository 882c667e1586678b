/*
 * Maps a JSON object that holds a list of pediatric centers under the key data to
 * ResponsePediatricCentersDTO and back. Each list element is handled by the adapter Moshi resolves
 * for PediatricCenterDTO. Only data is recognised: every other key is skipped while reading and is
 * never written.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponsePediatricCentersDTO.PediatricCenterDTO

class ResponsePediatricCentersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponsePediatricCentersDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The parameterized List type makes Moshi return a collection adapter, which hands each
     * element to the PediatricCenterDTO adapter.
     */
    private val resultsAdapter: JsonAdapter<List<PediatricCenterDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PediatricCenterDTO::class.java),
            emptySet(), "results")

    /**
     * The capacity 49 is 21 for the prefix and opening parenthesis, 27 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter").append('(').append("ResponsePediatricCentersDTO").append(')')
        }

    /**
     * If data is absent the DTO gets null results, and a repeated data key keeps the last list
     * read.
     */
    override fun fromJson(reader: JsonReader): ResponsePediatricCentersDTO {
        var results: List<PediatricCenterDTO>? = null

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
        return ResponsePediatricCentersDTO(
                results = results
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponsePediatricCentersDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }
}

/*
 * Maps ResponseHealthHousesDTO to and from a JSON object with a "data" list, and each element is
 * parsed through the Moshi adapter for HealthHouseDTO. Only "data" is read and other keys are
 * skipped. toJson writes the single "data" key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @suppress
 */
class ResponseHealthHousesDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthHousesDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val resultsAdapter: JsonAdapter<List<ResponseHealthHousesDTO.HealthHouseDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, ResponseHealthHousesDTO.HealthHouseDTO::class.java), emptySet(), "results")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthHousesDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthHousesDTO {
        reader.beginObject()
        var results: List<ResponseHealthHousesDTO.HealthHouseDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The list is optional here. A missing "data" key leaves results null, and a
                // repeated key keeps the last list read.
                0 -> results = resultsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseHealthHousesDTO(results)
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthHousesDTO?) {
        // Passing null throws a NullPointerException, and wrapping the adapter with nullSafe()
        // makes it write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }
}

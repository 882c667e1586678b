/*
 * Reads and writes the drive-in list response, whose single JSON key "data" becomes the results
 * property. Moshi builds the list adapter from the parameterized List<DriveinDTO> type, and that
 * adapter uses the DriveinDTO adapter for each element.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseDriveInDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfDriveinDTOAdapter: JsonAdapter<List<ResponseDriveInDTO.DriveinDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResponseDriveInDTO.DriveinDTO::class.java),
        emptySet(), "results")

    override fun fromJson(reader: JsonReader): ResponseDriveInDTO {
        // Stays null when "data" is absent or holds JSON null, while an empty array gives an empty
        // list.
        var results: List<ResponseDriveInDTO.DriveinDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> results = listOfDriveinDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInDTO(
            results = results
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInDTO?) {
        // A null response is rejected here; callers that need null support wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfDriveinDTOAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInDTO)"
}

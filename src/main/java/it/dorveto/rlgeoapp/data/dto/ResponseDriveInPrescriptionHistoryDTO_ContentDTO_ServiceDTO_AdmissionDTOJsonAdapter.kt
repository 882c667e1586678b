/*
 * Reads and writes the two-field AdmissionDTO object for Moshi, using one String adapter for both
 * id and code. fromJson ignores any other key and leaves a missing field null. toJson emits both
 * names in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionHistoryDTO_ContentDTO_ServiceDTO_AdmissionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO>() {

    /**
     * Position 0 is "id" and position 1 is "code", matching the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * 94 = 21 + 72 + 1, the exact length of the built string.
     */
    override fun toString(): String = buildString(94) {
        append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO {
        reader.beginObject()
        var id: String? = null
        var code: String? = null
        // Example: {"code":"A","x":[1],"id":"3"} sets code to "A" at index 1, skips x at index -1,
        // then sets id to "3" at index 0.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> code = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO(
            id = id,
            code = code,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO?) {
        // Throws for a null argument instead of writing null. Wrap with nullSafe() wherever null
        // can reach this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}

/*
 * Reads and writes ServiceGroupDTO for Moshi. id and name are decoded as strings through one
 * shared adapter, and type as a boxed Int. fromJson skips unknown keys and leaves missing ones
 * null. toJson writes all three names in the order of options.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionHistoryDTO_ContentDTO_ServiceGroupDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO>() {

    /**
     * Indices 0, 1 and 2 must stay aligned with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Boxed so the adapter type matches the nullable Int? property.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    /**
     * 86 = 21 + 64 + 1, the exact length of the built string.
     */
    override fun toString(): String = buildString(86) {
        append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var type: Int? = null
        // Example: {"type":2,"name":"X"} gives type 2 and name "X", while id stays null because
        // the key never appeared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> type = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO(
            id = id,
            name = name,
            type = type,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO?) {
        // Throws instead of writing null. Use nullSafe() where the value may be absent.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        integerAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}

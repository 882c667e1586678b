/*
 * Reads and writes a booking's service group, a flat JSON object with a string id, a string name
 * and an integer type, through Moshi's String and Int adapters. Unknown keys are skipped, and
 * missing ones leave nulls in the constructed ServiceGroupDTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInBookingDTO_ServiceGroupDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInBookingDTO.ServiceGroupDTO>() {
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * The boxed Int type lets the adapter carry a null type value.
     */
    val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ResponseDriveInBookingDTO.ServiceGroupDTO? {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var type: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip it
                -1 -> {
                    reader.skipName()
                    // selectName returned -1 without consuming the key, so the name and its value
                    // are both skipped.
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> type = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseDriveInBookingDTO.ServiceGroupDTO(id, name, type)
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInBookingDTO.ServiceGroupDTO?) {
        if (value == null) {
            // Null is refused here; writing null needs the nullSafe wrapper.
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

    override fun toString(): String {
        // 63 matches the output length: 21 for the prefix, 41 for the type name and 1 for the
        // parenthesis.
        val builder = StringBuilder(63)
        builder.append("GeneratedJsonAdapter(").append("ResponseDriveInBookingDTO.ServiceGroupDTO").append(')')
        return builder.toString()
    }
}

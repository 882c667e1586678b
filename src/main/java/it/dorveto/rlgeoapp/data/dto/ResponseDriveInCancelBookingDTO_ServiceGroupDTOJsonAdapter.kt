/*
 * Converts a ServiceGroupDTO to and from a JSON object with the keys "id" and "type". Both values
 * go through nullable adapters obtained from Moshi once, at construction. fromJson fills local
 * variables in whatever order the keys arrive and builds the object at the end, while toJson
 * writes both keys in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInCancelBookingDTO_ServiceGroupDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceGroupDTO>() {
    /**
     * A key's position in this list is the index selectName returns, so "id" is 0 and "type" is 1;
     * reordering this list means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "type")

    override fun fromJson(reader: JsonReader): ResponseDriveInCancelBookingDTO.ServiceGroupDTO {
        var id: String? = null
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInCancelBookingDTO.ServiceGroupDTO(
            id = id,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInCancelBookingDTO.ServiceGroupDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInCancelBookingDTO.ServiceGroupDTO)"
}

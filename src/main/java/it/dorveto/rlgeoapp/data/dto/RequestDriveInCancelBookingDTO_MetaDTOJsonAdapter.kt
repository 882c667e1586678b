/*
 * Converts RequestDriveInCancelBookingDTO.MetaDTO, the _meta part of a cancel booking request, to
 * and from a JSON object. Its only recognised key, reasonId, is a string handled by Moshi's String
 * adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestDriveInCancelBookingDTO_MetaDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestDriveInCancelBookingDTO.MetaDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reasonId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reasonId")

    /**
     * 60 = 21 prefix characters + 38 for the qualified type name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("RequestDriveInCancelBookingDTO.MetaDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestDriveInCancelBookingDTO.MetaDTO {
        var reasonId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty object {} goes straight on to endObject and yields a MetaDTO with reasonId
            // null.
            when (reader.selectName(options)) {
                0 -> reasonId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestDriveInCancelBookingDTO.MetaDTO(
            reasonId = reasonId
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestDriveInCancelBookingDTO.MetaDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // reasonId is written as given, with no check that it is set.
        writer.beginObject()
        writer.name("reasonId")
        stringAdapter.toJson(writer, value.reasonId)
        writer.endObject()
    }
}

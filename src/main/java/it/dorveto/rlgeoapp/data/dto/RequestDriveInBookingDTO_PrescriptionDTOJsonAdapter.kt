/*
 * Converts RequestDriveInBookingDTO.PrescriptionDTO, the value nested under prescription in the
 * drive-in booking, to and from a one-key JSON object. Its nre string goes through Moshi's String
 * adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestDriveInBookingDTO_PrescriptionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestDriveInBookingDTO.PrescriptionDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nre")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nre")

    /**
     * 62 is the exact length: 21 prefix characters, 40 for the qualified type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(").append("RequestDriveInBookingDTO.PrescriptionDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestDriveInBookingDTO.PrescriptionDTO {
        var nre: String? = null
        reader.beginObject()
        // Keys other than nre are skipped, so an object such as {"nre":"x","extra":1} yields a DTO
        // with only nre set.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nre = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestDriveInBookingDTO.PrescriptionDTO(
            nre = nre
        )
    }

    /**
     * A null DTO throws before beginObject, so no partial object reaches the writer.
     */
    override fun toJson(writer: JsonWriter, value: RequestDriveInBookingDTO.PrescriptionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nre")
        stringAdapter.toJson(writer, value.nre)
        writer.endObject()
    }
}

/*
 * Converts a RequestBookingDTO.PrescriptionDTO to and from a JSON object with one key, nre, and
 * passes the string itself to the String adapter taken from Moshi at construction.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestBookingDTO_PrescriptionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestBookingDTO.PrescriptionDTO>() {
    /**
     * selectName returns the index of a matching name in this list, so index 0 must stay paired
     * with the nre branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nre")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "nre")

    /**
     * The capacity 55 is the exact result length: 21 characters of prefix, 33 of the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("RequestBookingDTO.PrescriptionDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestBookingDTO.PrescriptionDTO {
        // Stays null if the object has no nre key; if nre repeats, the last value wins.
        var nre: String? = null
        reader.beginObject()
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
        return RequestBookingDTO.PrescriptionDTO(
            nre = nre
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestBookingDTO.PrescriptionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nre")
        stringAdapter.toJson(writer, value.nre)
        writer.endObject()
    }
}

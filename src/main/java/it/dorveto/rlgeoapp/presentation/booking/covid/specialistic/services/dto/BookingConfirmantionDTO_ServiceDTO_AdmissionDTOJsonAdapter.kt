/*
 * Moshi adapter for the AdmissionDTO nested inside ServiceDTO, a two-string object with the keys
 * "id" and "code". One String adapter handles both keys. Unknown keys are skipped, missing ones
 * stay null, and toJson writes "id" and then "code".
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookingConfirmantionDTO_ServiceDTO_AdmissionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookingConfirmantionDTO.ServiceDTO.AdmissionDTO>() {
    /**
     * Index 0 is "id" and index 1 is "code", matching fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * 69 = 21 prefix characters + 47 for "BookingConfirmantionDTO.ServiceDTO.AdmissionDTO" + 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(").append("BookingConfirmantionDTO.ServiceDTO.AdmissionDTO").append(')') }

    override fun fromJson(reader: JsonReader): BookingConfirmantionDTO.ServiceDTO.AdmissionDTO {
        var id: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> code = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader just past this object for the
        // adapter that called fromJson.
        reader.endObject()
        return BookingConfirmantionDTO.ServiceDTO.AdmissionDTO(
        id = id,
        code = code
        )
    }

    override fun toJson(writer: JsonWriter, value: BookingConfirmantionDTO.ServiceDTO.AdmissionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}

/*
 * Moshi adapter for the nested ContentDTO patient record, whose five string keys are read and
 * written by name. fromJson collects the values into nullable locals, skips unknown keys and
 * builds the DTO once the object ends. toJson emits the five names in the fixed order of the
 * options list.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookCovidDriveInAppointmentDriveInPatientDTO_ContentDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "lastName", "firstName",
        "fiscalCode", "birthDate")

    /**
     * The same adapter is reused for all five fields because every one of them has the type
     * String?.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * 77 = 21 prefix characters + 55 for "BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO"
     * + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(77) {
        append("GeneratedJsonAdapter(").append("BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO").append(')') }

    override fun fromJson(reader: JsonReader): BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO {
        var id: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var fiscalCode: String? = null
        var birthDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, a "fiscalCode" key returns 3 and is stored in fiscalCode. A key such as
            // "email" returns -1 and is skipped together with its value, which keeps the reader
            // aligned on the next name.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> lastName = stringAdapter.fromJson(reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                3 -> fiscalCode = stringAdapter.fromJson(reader)
                // birthDate is kept as the raw string, and no date parsing happens here.
                4 -> birthDate = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO(
        id = id,
        lastName = lastName,
        firstName = firstName,
        fiscalCode = fiscalCode,
        birthDate = birthDate
        )
    }

    override fun toJson(writer: JsonWriter,
            value: BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("fiscalCode")
        stringAdapter.toJson(writer, value.fiscalCode)
        writer.name("birthDate")
        stringAdapter.toJson(writer, value.birthDate)
        writer.endObject()
    }
}

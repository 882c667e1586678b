/*
 * Converts the booking content object between JSON and ResponseCovidVaccineBookingDTO.ContentDTO
 * with Moshi's streaming reader and writer. fromJson walks the object's keys once and matches each
 * one against options. It hands each value to one of two delegates, one for the nine string keys
 * and one for the three GenericDTO keys, then builds the DTO from whatever it collected. toJson
 * writes all twelve keys back in a fixed order through the same delegates. The adapter keeps no
 * state between calls.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineBookingDTO_ContentDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineBookingDTO.ContentDTO>() {

    /**
     * selectName returns a name's position in this list, so the when branches in fromJson must
     * follow this exact order; inserting a name in the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "diary", "email", "admissionCode", "id", "person",
            "phoneNumber", "processId", "requestId", "reservationId", "service", "startTime")

    /**
     * One delegate serves every string-valued key; the "code" argument only labels the lookup in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Shared by diary, person and service, which all decode into the same GenericDTO type.
     */
    private val genericAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(), "diary")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineBookingDTO.ContentDTO {
        reader.beginObject()

        // Every slot starts null, so a key missing from the JSON leaves that property null in the
        // result rather than failing the parse.
        var code: String? = null
        var diary: GenericDTO? = null
        var email: String? = null
        var admissionCode: String? = null
        var id: String? = null
        var person: GenericDTO? = null
        var phoneNumber: String? = null
        var processId: String? = null
        var requestId: String? = null
        var reservationId: String? = null
        var service: GenericDTO? = null
        var startTime: String? = null

        while (reader.hasNext()) {
            // Example: for {"code":"X","foo":1} the first key yields 0 and sets code, the second
            // yields -1 and both its name and value are skipped; if a key appears twice, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader)
                1 -> diary = genericAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> admissionCode = stringAdapter.fromJson(reader)
                4 -> id = stringAdapter.fromJson(reader)
                5 -> person = genericAdapter.fromJson(reader)
                6 -> phoneNumber = stringAdapter.fromJson(reader)
                7 -> processId = stringAdapter.fromJson(reader)
                8 -> requestId = stringAdapter.fromJson(reader)
                9 -> reservationId = stringAdapter.fromJson(reader)
                10 -> service = genericAdapter.fromJson(reader)
                11 -> startTime = stringAdapter.fromJson(reader)
            }
        }
        // The constructor is called only after the whole object has been consumed, so the reader
        // is left just past the closing brace.
        reader.endObject()
        return ResponseCovidVaccineBookingDTO.ContentDTO(
                        code,
                        diary,
                        email,
                        admissionCode,
                        id,
                        person,
                        phoneNumber,
                        processId,
                        requestId,
                        reservationId,
                        service,
                        startTime)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineBookingDTO.ContentDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null, and each value goes to the delegate
        // unchanged.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("diary")
        genericAdapter.toJson(writer, value.diary)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("admissionCode")
        stringAdapter.toJson(writer, value.admissionCode)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("person")
        genericAdapter.toJson(writer, value.person)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("reservationId")
        stringAdapter.toJson(writer, value.reservationId)
        writer.name("service")
        genericAdapter.toJson(writer, value.service)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.endObject()
    }

    override fun toString(): String {
        // 63 is only the builder's starting capacity; the resulting text does not depend on it.
        return (63.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineBookingDTO.ContentDTO")
                append(')')
            }.toString()
        })
    }
}

/*
 * Reads and writes a RequestCovidVaccineBookingDTO as a flat JSON object of eight keys. diary,
 * person and service go through the SimpleGenericDTO adapter, and the other five go through the
 * String adapter; both adapters are fetched once from Moshi. fromJson fills one local per key in
 * whatever order the keys arrive and builds the DTO only after endObject, so a property is null
 * unless its key was present. toJson writes all eight keys in the fixed order of the options list,
 * whatever order the input had.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestCovidVaccineBookingDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestCovidVaccineBookingDTO>() {
    /**
     * Each name's position is the number matched in fromJson, so adding a key anywhere but the end
     * means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("diary", "email", "person",
            "phoneNumber", "processId", "requestId", "service", "startTime")

    /**
     * One adapter instance serves all three SimpleGenericDTO properties, even though its lookup is
     * labelled diary.
     */
    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
            moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "diary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("RequestCovidVaccineBookingDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestCovidVaccineBookingDTO {
        var diary: SimpleGenericDTO? = null
        var email: String? = null
        var person: SimpleGenericDTO? = null
        var phoneNumber: String? = null
        var processId: String? = null
        var requestId: String? = null
        var service: SimpleGenericDTO? = null
        var startTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1 and is not consumed, which is why skipName must come
            // before skipValue in that branch.
            when (reader.selectName(options)) {
                0 -> diary = simpleGenericDTOAdapter.fromJson(reader)
                1 -> email = stringAdapter.fromJson(reader)
                2 -> person = simpleGenericDTOAdapter.fromJson(reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader)
                4 -> processId = stringAdapter.fromJson(reader)
                5 -> requestId = stringAdapter.fromJson(reader)
                6 -> service = simpleGenericDTOAdapter.fromJson(reader)
                7 -> startTime = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestCovidVaccineBookingDTO(
            diary = diary,
            email = email,
            person = person,
            phoneNumber = phoneNumber,
            processId = processId,
            requestId = requestId,
            service = service,
            startTime = startTime
        )
    }

    /**
     * value is nullable only because the base signature is; a null DTO is rejected before anything
     * is written, so the writer is left untouched.
     */
    override fun toJson(writer: JsonWriter, value: RequestCovidVaccineBookingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("diary")
        simpleGenericDTOAdapter.toJson(writer, value.diary)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("person")
        simpleGenericDTOAdapter.toJson(writer, value.person)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("service")
        simpleGenericDTOAdapter.toJson(writer, value.service)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.endObject()
    }
}

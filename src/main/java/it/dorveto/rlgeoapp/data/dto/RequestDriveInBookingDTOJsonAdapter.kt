/*
 * Serialises and parses a RequestDriveInBookingDTO, a ten-key JSON object that mixes strings,
 * SimpleGenericDTO values and a nested prescription object. Three adapters are resolved from Moshi
 * when this adapter is built and are reused on every call. SimpleGenericDTO covers diary, person,
 * service and supplyMode; String covers phoneNumber, escapePhoneNumber, processId, requestId and
 * startTime; prescription uses whatever adapter Moshi returns for
 * RequestDriveInBookingDTO.PrescriptionDTO. fromJson accepts the keys in any order and leaves
 * absent ones null, while toJson writes all ten in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestDriveInBookingDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestDriveInBookingDTO>() {
    /**
     * Ten names give indices 0 to 9; escapePhoneNumber sits at 3 and supplyMode at 9, matching the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("diary", "person", "phoneNumber",
            "escapePhoneNumber", "prescription", "processId", "requestId", "service", "startTime",
            "supplyMode")

    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
            moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "diary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "phoneNumber")

    /**
     * The nested prescription object is handed whole to this adapter, which reads one complete
     * value, so the loop in fromJson resumes at the next sibling key.
     */
    private val prescriptionDTOAdapter: JsonAdapter<RequestDriveInBookingDTO.PrescriptionDTO> =
            moshi.adapter(RequestDriveInBookingDTO.PrescriptionDTO::class.java, emptySet(),
            "prescription")

    /**
     * 46 = 21 for the prefix + 24 for RequestDriveInBookingDTO + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("RequestDriveInBookingDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestDriveInBookingDTO {
        var diary: SimpleGenericDTO? = null
        var person: SimpleGenericDTO? = null
        var phoneNumber: String? = null
        var escapePhoneNumber: String? = null
        var prescription: RequestDriveInBookingDTO.PrescriptionDTO? = null
        var processId: String? = null
        var requestId: String? = null
        var service: SimpleGenericDTO? = null
        var startTime: String? = null
        var supplyMode: SimpleGenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its last value wins, because each branch simply overwrites the
            // local.
            when (reader.selectName(options)) {
                0 -> diary = simpleGenericDTOAdapter.fromJson(reader)
                1 -> person = simpleGenericDTOAdapter.fromJson(reader)
                2 -> phoneNumber = stringAdapter.fromJson(reader)
                3 -> escapePhoneNumber = stringAdapter.fromJson(reader)
                4 -> prescription = prescriptionDTOAdapter.fromJson(reader)
                5 -> processId = stringAdapter.fromJson(reader)
                6 -> requestId = stringAdapter.fromJson(reader)
                7 -> service = simpleGenericDTOAdapter.fromJson(reader)
                8 -> startTime = stringAdapter.fromJson(reader)
                9 -> supplyMode = simpleGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so unknown
                    // fields never reach the DTO.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestDriveInBookingDTO(
            diary = diary,
            person = person,
            phoneNumber = phoneNumber,
            escapePhoneNumber = escapePhoneNumber,
            prescription = prescription,
            processId = processId,
            requestId = requestId,
            service = service,
            startTime = startTime,
            supplyMode = supplyMode
        )
    }

    /**
     * Writing does no validation: each property, null or not, goes straight to its adapter under
     * its fixed key.
     */
    override fun toJson(writer: JsonWriter, value: RequestDriveInBookingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("diary")
        simpleGenericDTOAdapter.toJson(writer, value.diary)
        writer.name("person")
        simpleGenericDTOAdapter.toJson(writer, value.person)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("escapePhoneNumber")
        stringAdapter.toJson(writer, value.escapePhoneNumber)
        writer.name("prescription")
        prescriptionDTOAdapter.toJson(writer, value.prescription)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("service")
        simpleGenericDTOAdapter.toJson(writer, value.service)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("supplyMode")
        simpleGenericDTOAdapter.toJson(writer, value.supplyMode)
        writer.endObject()
    }
}

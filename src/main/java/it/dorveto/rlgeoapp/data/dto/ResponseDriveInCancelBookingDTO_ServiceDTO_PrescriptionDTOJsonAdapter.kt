/*
 * Converts the prescription object nested inside a ServiceDTO to and from JSON. Four delegates
 * obtained from Moshi at construction cover all ten properties, with the SimpleGenericDTO,
 * SimpleIntegerGenericDTO, String and GenericDTO values each sharing one adapter. Reading matches
 * keys by their index in a fixed table and builds the DTO after the closing brace. Writing emits
 * every property under the same names, in table order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("LocalVariableName", "FunctionName", "UNCHECKED_CAST", "UncheckedCast")
class ResponseDriveInCancelBookingDTO_ServiceDTO_PrescriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO>() {
    /**
     * "compliationType" is matched exactly as spelled, so the JSON must use that spelling for the
     * value to be read, and toJson writes it back the same way. Indices 0 to 9 here drive the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "compliationType", "dateOfCompletion", "doctor", "doctorType", "exemption", "moduleType", "nre", "priority", "suggested")
    /**
     * Shared by code, doctorType, exemption, moduleType and priority, so in this class code is
     * read as an object rather than as a string.
     */
    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "code")
    /**
     * Used for both compliationType and suggested.
     */
    private val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO?> = moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "compliationType")
    /**
     * Reads the two plain-text values, dateOfCompletion and nre.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "dateOfCompletion")
    private val genericDTOAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java, emptySet(), "doctor")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO {
        // Absent keys stay null and a repeated key keeps its last value; no field is required, so
        // {} gives a PrescriptionDTO with all ten properties null.
        var _code: SimpleGenericDTO? = null
        var _compliationType: SimpleIntegerGenericDTO? = null
        var _dateOfCompletion: String? = null
        var _doctor: GenericDTO? = null
        var _doctorType: SimpleGenericDTO? = null
        var _exemption: SimpleGenericDTO? = null
        var _moduleType: SimpleGenericDTO? = null
        var _nre: String? = null
        var _priority: SimpleGenericDTO? = null
        var _suggested: SimpleIntegerGenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _code = simpleGenericDTOAdapter.fromJson(reader)
                1 -> _compliationType = simpleIntegerGenericDTOAdapter.fromJson(reader)
                2 -> _dateOfCompletion = stringAdapter.fromJson(reader)
                3 -> _doctor = genericDTOAdapter.fromJson(reader)
                4 -> _doctorType = simpleGenericDTOAdapter.fromJson(reader)
                5 -> _exemption = simpleGenericDTOAdapter.fromJson(reader)
                6 -> _moduleType = simpleGenericDTOAdapter.fromJson(reader)
                7 -> _nre = stringAdapter.fromJson(reader)
                8 -> _priority = simpleGenericDTOAdapter.fromJson(reader)
                9 -> _suggested = simpleIntegerGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    // Skipped first because selectName does not consume an unmatched name;
                    // skipValue then drops the value together with anything nested inside it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO(
            code = _code, compliationType = _compliationType, dateOfCompletion = _dateOfCompletion, doctor = _doctor, doctorType = _doctorType, exemption = _exemption, moduleType = _moduleType, nre = _nre, priority = _priority, suggested = _suggested
        )
    }

    /**
     * Only a null PrescriptionDTO is rejected. Its null properties pass to the delegates, and the
     * writer's serializeNulls setting decides whether they are written out.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        simpleGenericDTOAdapter.toJson(writer, value.code)
        writer.name("compliationType")
        simpleIntegerGenericDTOAdapter.toJson(writer, value.compliationType)
        writer.name("dateOfCompletion")
        stringAdapter.toJson(writer, value.dateOfCompletion)
        writer.name("doctor")
        genericDTOAdapter.toJson(writer, value.doctor)
        writer.name("doctorType")
        simpleGenericDTOAdapter.toJson(writer, value.doctorType)
        writer.name("exemption")
        simpleGenericDTOAdapter.toJson(writer, value.exemption)
        writer.name("moduleType")
        simpleGenericDTOAdapter.toJson(writer, value.moduleType)
        writer.name("nre")
        stringAdapter.toJson(writer, value.nre)
        writer.name("priority")
        simpleGenericDTOAdapter.toJson(writer, value.priority)
        writer.name("suggested")
        simpleIntegerGenericDTOAdapter.toJson(writer, value.suggested)
        writer.endObject()
    }

    /**
     * Label used when the adapter is printed, for example in Moshi error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO)"
    }
}

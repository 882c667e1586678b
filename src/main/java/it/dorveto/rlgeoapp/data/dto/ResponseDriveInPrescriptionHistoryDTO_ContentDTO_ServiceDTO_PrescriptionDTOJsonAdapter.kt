/*
 * Converts the PrescriptionDTO object nested inside ServiceDTO to and from JSON with Moshi. Its
 * eleven properties are spread over four delegate adapters, each shared by every property of its
 * type. fromJson fills local variables by matching key indices, skips unknown keys, and leaves
 * missing ones null. toJson writes the same eleven names back in the order of options. The names
 * are spelled out twice, once in options and once in toJson, so a rename must touch both places or
 * the property will not round-trip.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionHistoryDTO_ContentDTO_ServiceDTO_PrescriptionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO>() {

    /**
     * Eleven names whose indices 0 to 10 drive the branches in fromJson. "compliationType" is kept
     * exactly as the JSON key is spelled, since selectName matches names character for character.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "compliationType",
        "dateOfCompletion",
        "doctor",
        "doctorFiscalCode",
        "doctorType",
        "exemption",
        "moduleType",
        "nre",
        "priority",
        "suggested"
    )

    /**
     * Shared by the five SimpleGenericDTO properties: code, doctorFiscalCode, doctorType,
     * exemption and moduleType.
     */
    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> =
        moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "code")

    /**
     * Shared by compliationType and suggested.
     */
    private val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO?> =
        moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "compliationType")

    /**
     * Used for dateOfCompletion and nre, which are kept as raw strings with no date parsing here.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "dateOfCompletion")

    /**
     * Used for doctor and priority.
     */
    private val genericDTOAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java, emptySet(), "doctor")

    /**
     * 97 = 21 + 75 + 1, the exact length of the built string.
     */
    override fun toString(): String = buildString(97) {
        append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO").append(')')
    }

    /**
     * Expects the reader at an object's opening brace. Values are gathered into locals first
     * because the DTO is built in a single constructor call once the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO {
        reader.beginObject()
        var code: SimpleGenericDTO? = null
        var compliationType: SimpleIntegerGenericDTO? = null
        var dateOfCompletion: String? = null
        var doctor: GenericDTO? = null
        var doctorFiscalCode: SimpleGenericDTO? = null
        var doctorType: SimpleGenericDTO? = null
        var exemption: SimpleGenericDTO? = null
        var moduleType: SimpleGenericDTO? = null
        var nre: String? = null
        var priority: GenericDTO? = null
        var suggested: SimpleIntegerGenericDTO? = null

        // Example: {"nre":"X","doctor":{...}} sets nre to "X" at index 8 and decodes doctor
        // through genericDTOAdapter at index 3. All other fields stay null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader on the next key when
                    // the server sends fields unknown here.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = simpleGenericDTOAdapter.fromJson(reader)
                1 -> compliationType = simpleIntegerGenericDTOAdapter.fromJson(reader)
                2 -> dateOfCompletion = stringAdapter.fromJson(reader)
                3 -> doctor = genericDTOAdapter.fromJson(reader)
                4 -> doctorFiscalCode = simpleGenericDTOAdapter.fromJson(reader)
                5 -> doctorType = simpleGenericDTOAdapter.fromJson(reader)
                6 -> exemption = simpleGenericDTOAdapter.fromJson(reader)
                7 -> moduleType = simpleGenericDTOAdapter.fromJson(reader)
                8 -> nre = stringAdapter.fromJson(reader)
                9 -> priority = genericDTOAdapter.fromJson(reader)
                10 -> suggested = simpleIntegerGenericDTOAdapter.fromJson(reader)
            }
        }
        // Must run before returning so the parent adapter resumes after this object's closing
        // brace.
        reader.endObject()
        return ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO(
            code = code,
            compliationType = compliationType,
            dateOfCompletion = dateOfCompletion,
            doctor = doctor,
            doctorFiscalCode = doctorFiscalCode,
            doctorType = doctorType,
            exemption = exemption,
            moduleType = moduleType,
            nre = nre,
            priority = priority,
            suggested = suggested,
        )
    }

    /**
     * Rejects a null argument. Null properties are still handed to their delegate adapters, so
     * every one of the eleven names is written.
     */
    override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO?) {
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
        writer.name("doctorFiscalCode")
        simpleGenericDTOAdapter.toJson(writer, value.doctorFiscalCode)
        writer.name("doctorType")
        simpleGenericDTOAdapter.toJson(writer, value.doctorType)
        writer.name("exemption")
        simpleGenericDTOAdapter.toJson(writer, value.exemption)
        writer.name("moduleType")
        simpleGenericDTOAdapter.toJson(writer, value.moduleType)
        writer.name("nre")
        stringAdapter.toJson(writer, value.nre)
        writer.name("priority")
        genericDTOAdapter.toJson(writer, value.priority)
        writer.name("suggested")
        simpleIntegerGenericDTOAdapter.toJson(writer, value.suggested)
        writer.endObject()
    }
}

/*
 * Maps the top-level ResponseDriveInPrescriptionDTO JSON object to its Kotlin object and back
 * through Moshi. Delegates for each value type are built once in the constructor. The nested
 * doctor and patient objects and the details and message lists go to their own adapters, so this
 * class handles only the outer keys. fromJson fills nullable locals in a selectName loop and
 * builds the object once the object closes, while toJson writes all fourteen keys in table order.
 * The message list uses the JSON key "_messages", although its Kotlin property is messages.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO.DetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO.DoctorDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO.PatientDTO

class ResponseDriveInPrescriptionDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionDTO>() {
    /**
     * The index of each name is its branch number in fromJson: "compliationType" is 0, "_messages"
     * is 8 and "priorita" is 13. Names must match the JSON keys exactly, spelling and leading
     * underscore included, or the value falls into the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "compliationType", "dateOfCompletion", "dema", "details",
            "diagnosticQuestionText", "doctor", "doctorType", "exemption",
            "_messages", "moduleType", "nre", "outOfRegion", "patient",
            "priorita"
    )

    /**
     * Shared by compliationType, moduleType and priorita.
     */
    private val genericAdapter: JsonAdapter<GenericDTO> =
            moshi.adapter(GenericDTO::class.java, emptySet(), "compliationType")

    /**
     * Also used for diagnosticQuestionText and nre.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "dateOfCompletion")

    /**
     * Shared by dema and outOfRegion.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "dema")

    // g.R2 builds the parameterized List type
    private val detailsAdapter: JsonAdapter<List<DetailDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DetailDTO::class.java), emptySet(), "details")

    private val doctorAdapter: JsonAdapter<DoctorDTO> =
            moshi.adapter(DoctorDTO::class.java, emptySet(), "doctor")

    /**
     * Used for both doctorType and exemption, since both hold an ExtendedGenericDTO.
     */
    private val extendedGenericAdapter: JsonAdapter<ExtendedGenericDTO> =
            moshi.adapter(ExtendedGenericDTO::class.java, emptySet(), "doctorType")

    /**
     * The key matched and written for this list is "_messages", set by the options table and by
     * toJson, not the "messages" passed here.
     */
    private val messagesAdapter: JsonAdapter<List<MessageDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(), "messages")

    private val patientAdapter: JsonAdapter<PatientDTO> =
            moshi.adapter(PatientDTO::class.java, emptySet(), "patient")

    /**
     * This override returns a non-null object: any JSON object, even {}, gives an instance with
     * all fourteen properties null. A JSON null at this position makes beginObject throw instead
     * of returning null.
     */
    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO {
        var compliationType: GenericDTO? = null
        var dateOfCompletion: String? = null
        var dema: Boolean? = null
        var details: List<DetailDTO>? = null
        var diagnosticQuestionText: String? = null
        var doctor: DoctorDTO? = null
        var doctorType: ExtendedGenericDTO? = null
        var exemption: ExtendedGenericDTO? = null
        var messages: List<MessageDTO>? = null
        var moduleType: GenericDTO? = null
        var nre: String? = null
        var outOfRegion: Boolean? = null
        var patient: PatientDTO? = null
        var priorita: GenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that repeats keeps only its last value, because each branch simply reassigns
            // its local.
            when (reader.selectName(options)) {
                0 -> compliationType = genericAdapter.fromJson(reader)
                1 -> dateOfCompletion = stringAdapter.fromJson(reader)
                2 -> dema = booleanAdapter.fromJson(reader)
                3 -> details = detailsAdapter.fromJson(reader)
                4 -> diagnosticQuestionText = stringAdapter.fromJson(reader)
                5 -> doctor = doctorAdapter.fromJson(reader)
                6 -> doctorType = extendedGenericAdapter.fromJson(reader)
                7 -> exemption = extendedGenericAdapter.fromJson(reader)
                8 -> messages = messagesAdapter.fromJson(reader)
                9 -> moduleType = genericAdapter.fromJson(reader)
                10 -> nre = stringAdapter.fromJson(reader)
                11 -> outOfRegion = booleanAdapter.fromJson(reader)
                12 -> patient = patientAdapter.fromJson(reader)
                13 -> priorita = genericAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name and then its value,
                    // including any nested content, are skipped together to keep the reader on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the fourteen tabled keys reach the constructor, and anything skipped above is lost.
        return ResponseDriveInPrescriptionDTO(
                compliationType = compliationType,
                dateOfCompletion = dateOfCompletion,
                dema = dema,
                details = details,
                diagnosticQuestionText = diagnosticQuestionText,
                doctor = doctor,
                doctorType = doctorType,
                exemption = exemption,
                messages = messages,
                moduleType = moduleType,
                nre = nre,
                outOfRegion = outOfRegion,
                patient = patient,
                priorita = priorita
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionDTO?) {
        // Null is rejected here, and the message points to nullSafe() as the way to write nullable
        // values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("compliationType")
        genericAdapter.toJson(writer, value.compliationType)
        writer.name("dateOfCompletion")
        stringAdapter.toJson(writer, value.dateOfCompletion)
        writer.name("dema")
        booleanAdapter.toJson(writer, value.dema)
        writer.name("details")
        detailsAdapter.toJson(writer, value.details)
        writer.name("diagnosticQuestionText")
        stringAdapter.toJson(writer, value.diagnosticQuestionText)
        writer.name("doctor")
        doctorAdapter.toJson(writer, value.doctor)
        writer.name("doctorType")
        extendedGenericAdapter.toJson(writer, value.doctorType)
        writer.name("exemption")
        extendedGenericAdapter.toJson(writer, value.exemption)
        // Writing under "_messages", the same key that fromJson reads at index 8, lets a written
        // object be read back into the messages property.
        writer.name("_messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.name("moduleType")
        genericAdapter.toJson(writer, value.moduleType)
        writer.name("nre")
        stringAdapter.toJson(writer, value.nre)
        writer.name("outOfRegion")
        booleanAdapter.toJson(writer, value.outOfRegion)
        writer.name("patient")
        patientAdapter.toJson(writer, value.patient)
        writer.name("priorita")
        genericAdapter.toJson(writer, value.priorita)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInPrescriptionDTO)"
}

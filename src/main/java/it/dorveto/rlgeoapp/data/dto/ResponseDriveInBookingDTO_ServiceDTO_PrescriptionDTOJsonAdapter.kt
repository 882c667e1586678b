/*
 * Converts the prescription block of a booking service to and from JSON with Moshi; the ServiceDTO
 * adapter requests a PrescriptionDTO adapter from Moshi for its prescription field. fromJson scans
 * the object's keys, routes each known key by its index in options to the adapter for its type,
 * and constructs PrescriptionDTO from the collected values. toJson emits the eight keys in that
 * same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInBookingDTO_ServiceDTO_PrescriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO>() {
    /**
     * Keys are matched exactly as spelled, so the incoming JSON must use "compliationType"; the
     * list position, 0 to 7, is the branch number in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("compliationType", "dateOfCompletion", "doctor", "doctorType", "exemption", "moduleType", "nre", "priority")
    val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO> = moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "compliationType")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dateOfCompletion")
    val genericDTOAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(), "doctor")
    /**
     * This one SimpleGenericDTO adapter serves doctorType, exemption and moduleType, just as
     * genericDTOAdapter serves both doctor and priority.
     */
    val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "doctorType")

    override fun fromJson(reader: JsonReader): ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO? {
        reader.beginObject()
        // These nulls become the constructor arguments for any key the JSON omits.
        var compliationType: SimpleIntegerGenericDTO? = null
        var dateOfCompletion: String? = null
        var doctor: GenericDTO? = null
        var doctorType: SimpleGenericDTO? = null
        var exemption: SimpleGenericDTO? = null
        var moduleType: SimpleGenericDTO? = null
        var nre: String? = null
        var priority: GenericDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip it
                -1 -> {
                    // An unrecognized key is left unread by selectName, so skipping its name and
                    // then its value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> compliationType = simpleIntegerGenericDTOAdapter.fromJson(reader)
                1 -> dateOfCompletion = stringAdapter.fromJson(reader)
                2 -> doctor = genericDTOAdapter.fromJson(reader)
                3 -> doctorType = simpleGenericDTOAdapter.fromJson(reader)
                4 -> exemption = simpleGenericDTOAdapter.fromJson(reader)
                5 -> moduleType = simpleGenericDTOAdapter.fromJson(reader)
                6 -> nre = stringAdapter.fromJson(reader)
                7 -> priority = genericDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO(compliationType, dateOfCompletion, doctor, doctorType, exemption, moduleType, nre, priority)
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO?) {
        if (value == null) {
            // Null input throws instead of producing JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in options order, each followed by its value from the matching adapter.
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
        genericDTOAdapter.toJson(writer, value.priority)
        writer.endObject()
    }

    override fun toString(): String {
        // 74 is the exact length: 21 for the prefix, 52 for the type name and 1 for the
        // parenthesis.
        val builder = StringBuilder(74)
        builder.append("GeneratedJsonAdapter(").append("ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO").append(')')
        return builder.toString()
    }
}

/*
 * Reads and writes a DischargeDTO, whose two keys, "disposition" and "waitReason", each hold a
 * CodingDTO object. A single CodingDTO adapter obtained from Moshi parses and writes both values.
 * This adds one level of nesting above CodingDTO and its CodeDTO list. Keys are matched by index,
 * unknown ones are skipped, and absent ones stay null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ADAPTER for DischargeDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_DischargeDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.DischargeDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("disposition", "waitReason")
    /**
     * Labelled "disposition" but also used for waitReason, since both properties are CodingDTO.
     */
    private val codingAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.CodingDTO?> = moshi.adapter(
        ResponseEmergencyHospitalPatientDTO.CodingDTO::class.java,
        emptySet(), "disposition"
    )

    /**
     * For {"waitReason":{"coding":[]}}, selectName yields 1, so waitReason gets a CodingDTO with
     * an empty list and disposition stays null.
     */
    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.DischargeDTO? {
        reader.beginObject()
        var disposition: ResponseEmergencyHospitalPatientDTO.CodingDTO? = null
        var waitReason: ResponseEmergencyHospitalPatientDTO.CodingDTO? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> disposition = codingAdapter.fromJson(reader)
                1 -> waitReason = codingAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Constructor order is disposition, then waitReason, matching the option indices 0 and 1.
        return ResponseEmergencyHospitalPatientDTO.DischargeDTO(disposition, waitReason)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.DischargeDTO?) {
        // Refuses a null root instead of writing JSON null.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("disposition")
        codingAdapter.toJson(writer, value.disposition)
        writer.name("waitReason")
        codingAdapter.toJson(writer, value.waitReason)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.DischargeDTO)"
    }
}

/*
 * Reads and writes an IdentifierDTO as a JSON object with the string keys "value" and "use". Both
 * values go through one String adapter from Moshi. Unknown keys are skipped, and missing keys stay
 * null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ADAPTER for IdentifierDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_IdentifierDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.IdentifierDTO>() {

    /**
     * "value" is index 0 and "use" is index 1, which fixes the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "use")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Keys are matched by name, not position: {"use":"official","value":"A1"} gives indices 1 then
     * 0 and yields IdentifierDTO("A1", "official").
     */
    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.IdentifierDTO? {
        reader.beginObject()
        var value: String? = null
        var use: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> value = stringAdapter.fromJson(reader)
                1 -> use = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseEmergencyHospitalPatientDTO.IdentifierDTO(value, use)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.IdentifierDTO?) {
        // In this method, value is the DTO being written, so value.value is its "value" property.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("use")
        // "use" is written after "value", following the options order.
        stringAdapter.toJson(writer, value.use)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.IdentifierDTO)"
    }
}

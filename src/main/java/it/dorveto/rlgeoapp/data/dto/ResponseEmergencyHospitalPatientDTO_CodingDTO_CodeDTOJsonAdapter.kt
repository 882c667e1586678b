/*
 * Reads and writes one CodeDTO as a JSON object with the string keys "code" and "display". Both
 * values go through a single Moshi String adapter, and any other key is skipped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ADAPTER for CodeDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_CodingDTO_CodeDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO>() {
    /**
     * Index 0 is code and 1 is display, and the branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "display")
    /**
     * Shared by code and display even though the lookup is labelled "code".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * For {"display":"x","extra":1}, "extra" hits -1 and is skipped, code stays null, and the
     * result holds null and "x".
     */
    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO? {
        reader.beginObject()
        var code: String? = null
        var display: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader)
                1 -> display = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO(code, display)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO?) {
        // A null root is refused here; a JSON null for an element has to be handled by a
        // nullSafe() wrapper.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        // Keys are written in the same order as options, so output read back by fromJson maps to
        // the same properties.
        writer.name("display")
        stringAdapter.toJson(writer, value.display)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO)"
    }
}

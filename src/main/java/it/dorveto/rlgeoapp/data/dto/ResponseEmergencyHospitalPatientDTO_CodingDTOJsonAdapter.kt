/*
 * Converts a CodingDTO to and from a JSON object whose only recognised key, "coding", holds an
 * array of CodeDTO entries. The array is delegated to a Moshi list adapter built for
 * List<CodeDTO>, which relies on an adapter for each element. Any other key is skipped on read.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ADAPTER for CodingDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_CodingDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.CodingDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coding")
    /**
     * The parameterized type keeps the element type, so each array element is decoded as a CodeDTO
     * rather than as a generic map.
     */
    private val codeListAdapter: JsonAdapter<List<ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO::class.java
        ), emptySet(), "coding"
    )

    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.CodingDTO? {
        reader.beginObject()
        var codeList: List<ResponseEmergencyHospitalPatientDTO.CodingDTO.CodeDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Index 0 is "coding", the only option, so every other name reaches the -1 branch.
                0 -> codeList = codeListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If "coding" never appears, coding is null, not an empty list.
        return ResponseEmergencyHospitalPatientDTO.CodingDTO(codeList)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.CodingDTO?) {
        // The elvis throw rejects a null root, so only a non-null value reaches the writer.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("coding")
        codeListAdapter.toJson(writer, value.coding)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.CodingDTO)"
    }
}

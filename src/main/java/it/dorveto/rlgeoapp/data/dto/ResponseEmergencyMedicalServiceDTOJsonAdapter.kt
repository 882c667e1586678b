/*
 * Converts between ResponseEmergencyMedicalServiceDTO and a JSON object that holds its list under
 * the "data" key. Each list element is handed to the Moshi adapter for GuardiamedicaDTO. fromJson
 * scans the object once, keeps only "data" and skips every other key, and toJson writes the single
 * "data" key back.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @suppress
 */
class ResponseEmergencyMedicalServiceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseEmergencyMedicalServiceDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The adapter is built from the parameterized type List<GuardiamedicaDTO>, so elements are
     * parsed by whatever adapter this same Moshi instance holds for that class.
     */
    private val itemsAdapter: JsonAdapter<List<ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO::class.java), emptySet(), "items")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseEmergencyMedicalServiceDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseEmergencyMedicalServiceDTO {
        reader.beginObject()
        var items: List<ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the position of "data" in options. A repeated "data" key overwrites
                // the earlier list, and an absent key leaves items null.
                0 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseEmergencyMedicalServiceDTO(items)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyMedicalServiceDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}

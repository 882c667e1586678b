/*
 * Reads and writes one GuardiamedicaDTO as a JSON object with "nome" and "telefono" keys. The name
 * goes through a plain String adapter. The phone number goes through an adapter chosen by the
 * qualifier annotation on one of this class's own fields, so any adapter registered for that
 * qualifier handles the value. Unknown keys are skipped, and absent keys reach the constructor as
 * null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.Type

/**
 * @suppress
 */
class ResponseEmergencyMedicalServiceDTO_GuardiamedicaDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nome", "telefono")

    private val nameAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "name")

    // Field name is looked up by reflection to read its qualifier annotation
    @field:Type
    private val nullableStringAtTypeAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(ResponseEmergencyMedicalServiceDTO_GuardiamedicaDTOJsonAdapter::class.java, "nullableStringAtTypeAdapter"), "phoneNumber")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO {
        reader.beginObject()
        var name: String? = null
        var phoneNumber: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options, so 0 means "nome" and 1
            // means "telefono". It returns -1 when no key matches.
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                1 -> phoneNumber = nullableStringAtTypeAdapter.fromJson(reader)
                -1 -> {
                    // skipName must come first because selectName leaves an unmatched name
                    // unconsumed. skipValue then discards the value, including any nested object
                    // or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO(name, phoneNumber)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyMedicalServiceDTO.GuardiamedicaDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nome")
        nameAdapter.toJson(writer, value.name)
        writer.name("telefono")
        nullableStringAtTypeAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }
}

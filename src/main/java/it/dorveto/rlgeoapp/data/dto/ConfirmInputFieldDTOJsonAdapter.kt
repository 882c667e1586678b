/*
 * Serializes ConfirmInputFieldDTO as a JSON object holding the phoneNumber and email strings,
 * sharing one String adapter for both. fromJson accepts the keys in any order, ignores other keys
 * and returns a DTO whose absent fields are null, while toJson always writes phoneNumber first,
 * then email.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfirmInputFieldDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmInputFieldDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "email")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")
    override fun toString(): String = "GeneratedJsonAdapter(ConfirmInputFieldDTO)"
    override fun fromJson(reader: JsonReader): ConfirmInputFieldDTO {
        reader.beginObject()
        var phoneNumber: String? = null
        var email: String? = null
        while (reader.hasNext()) {
            // Example: {"email":"x","extra":1} matches index 1 for email and -1 for extra, giving
            // a DTO with phoneNumber null and email "x".
            when (reader.selectName(options)) {
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                1 -> email = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConfirmInputFieldDTO(phoneNumber, email)
    }

    override fun toJson(writer: JsonWriter, confirmInputFieldDTO: ConfirmInputFieldDTO?) {
        if (confirmInputFieldDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, confirmInputFieldDTO.phoneNumber)
        writer.name("email")
        stringAdapter.toJson(writer, confirmInputFieldDTO.email)
        writer.endObject()
    }
}

/*
 * Converts a doctor JSON object with the Italian keys "nome" and "cognome" into DoctorDTO's
 * firstName and lastName and back, using one String adapter for both values and skipping any other
 * key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseMyDataDTO.DoctorDTO

class ResponseMyDataDTO_DoctorDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DoctorDTO>() {
    val options: Options = Options.of("nome", "cognome")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")

    /**
     * For {"nome":"A","cognome":"B","x":1}, selectName gives 0, 1, then -1, so "x" is skipped and
     * DoctorDTO("A", "B") is returned; a missing key leaves that name null.
     */
    override fun fromJson(reader: JsonReader): DoctorDTO {
        var firstName: String? = null
        var lastName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> firstName = stringAdapter.fromJson(reader)
                1 -> lastName = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DoctorDTO(firstName, lastName)
    }

    override fun toJson(writer: JsonWriter, value: DoctorDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nome")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("cognome")
        stringAdapter.toJson(writer, value.lastName)
        writer.endObject()
    }

    override fun toString(): String {
        // "ResponseMyDataDTO.DoctorDTO" has 27 characters, so the builder is sized to 49, the
        // exact length of the final string.
        return buildString(capacity = 21 + "ResponseMyDataDTO.DoctorDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseMyDataDTO.DoctorDTO")
            append(')')
        }
    }
}

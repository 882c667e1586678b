/*
 * Converts the innermost diary object of a detailed slot, holding two strings "code" and "id",
 * between JSON and ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO. fromJson reads both
 * keys through one string adapter and skips any other key, and toJson writes both back in order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineDetailedSlotDTO_ContentDTO_DiaryDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO>() {

    /**
     * code is index 0 and id index 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO {
        reader.beginObject()

        // A diary given as {} decodes to a DiaryDTO with both properties null.
        var code: String? = null
        var id: String? = null

        while (reader.hasNext()) {
            // For {"id":"7","name":"x"} the first key yields 1 and sets id, while "name" yields -1
            // and is skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO(
                        code,
                        id)
    }

    override fun toJson(writer: JsonWriter,
            value: ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, code first.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        // 77 is only the builder's starting capacity; the text is the fixed adapter label.
        return (77.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO")
                append(')')
            }.toString()
        })
    }
}

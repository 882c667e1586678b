/*
 * Converts PreBookingDTO.DiaryDTO to and from a JSON object with the keys code, id and name, all
 * handled by one nullable String adapter. fromJson fills whichever keys are present, and toJson
 * writes all three in that order.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreBookingDTO_DiaryDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PreBookingDTO.DiaryDTO>() {

    /**
     * Indexes 0 to 2 returned by selectName map to code, id and name in fromJson, so this order
     * and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "id", "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * No field is required: a missing key or a JSON null both leave the property null. Unknown
     * keys are skipped name first, then value.
     */
    override fun fromJson(reader: JsonReader): PreBookingDTO.DiaryDTO {
        var code: String? = null
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PreBookingDTO.DiaryDTO(
            code = code,
            id = id,
            name = name
        )
    }

    /**
     * A null DiaryDTO is refused; wrap with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: PreBookingDTO.DiaryDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PreBookingDTO.DiaryDTO").append(')')
    }
}

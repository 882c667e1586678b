/*
 * Converts PreBookingDTO.PriorityClassDTO to and from a JSON object holding a single id key, read
 * and written through a nullable String adapter.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreBookingDTO_PriorityClassDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PreBookingDTO.PriorityClassDTO>() {

    /**
     * Only "id" is recognised, so selectName yields 0 for it and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Returns a DTO even from an empty object or one with only unknown keys, with id left null. If
     * id appears more than once, the last value wins.
     */
    override fun fromJson(reader: JsonReader): PreBookingDTO.PriorityClassDTO {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PreBookingDTO.PriorityClassDTO(
            id = id
        )
    }

    /**
     * Writes the object with its one id key; a null DTO itself is refused with
     * NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value: PreBookingDTO.PriorityClassDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PreBookingDTO.PriorityClassDTO").append(')')
    }
}

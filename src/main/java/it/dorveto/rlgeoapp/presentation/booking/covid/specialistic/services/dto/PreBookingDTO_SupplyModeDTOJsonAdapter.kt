/*
 * Converts PreBookingDTO.SupplyModeDTO to and from a JSON object whose only known key is id, using
 * a nullable String adapter. It has the same shape as the priority class adapter.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreBookingDTO_SupplyModeDTOJsonAdapter(moshi: Moshi): JsonAdapter<PreBookingDTO.SupplyModeDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Reads until the object ends, keeping the last id seen; {} or an object of unknown keys
     * yields a DTO with id null.
     */
    override fun fromJson(reader: JsonReader): PreBookingDTO.SupplyModeDTO {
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
        return PreBookingDTO.SupplyModeDTO(
            id = id
        )
    }

    /**
     * Writes the one id key inside its own object; a null DTO throws instead of being written.
     */
    override fun toJson(writer: JsonWriter, value: PreBookingDTO.SupplyModeDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PreBookingDTO.SupplyModeDTO").append(')')
    }
}

/*
 * Converts PreBookingDTO.ServiceDTO to and from a JSON object with id and name keys, both optional
 * and both decoded by one nullable String adapter.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreBookingDTO_ServiceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PreBookingDTO.ServiceDTO>() {

    /**
     * Position matters: selectName returns 0 for id and 1 for name, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Any missing or null key leaves that property null. Other keys are skipped by name, then
     * value, so a nested object under an unknown key is passed over whole.
     */
    override fun fromJson(reader: JsonReader): PreBookingDTO.ServiceDTO {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PreBookingDTO.ServiceDTO(
            id = id,
            name = name
        )
    }

    /**
     * Emits id, then name. Passing null throws NullPointerException rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PreBookingDTO.ServiceDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PreBookingDTO.ServiceDTO").append(')')
    }
}

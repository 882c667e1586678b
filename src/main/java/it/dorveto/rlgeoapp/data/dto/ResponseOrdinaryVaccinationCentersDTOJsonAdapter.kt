/*
 * Reads and writes the vaccination-centres response, a JSON object whose only recognised key is
 * the capitalised "Entries". That nested object is handed to the EntriesDTO adapter obtained from
 * the Moshi instance.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO.EntriesDTO

class ResponseOrdinaryVaccinationCentersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseOrdinaryVaccinationCentersDTO>() {
    /**
     * Matching is case-sensitive, so a lowercase "entries" key falls to the -1 branch and is
     * skipped, leaving entries null.
     */
    val options: Options = Options.of("Entries")
    val entriesAdapter: JsonAdapter<EntriesDTO> = moshi.adapter(EntriesDTO::class.java, emptySet(), "entries")

    override fun fromJson(reader: JsonReader): ResponseOrdinaryVaccinationCentersDTO {
        var entries: EntriesDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> entries = entriesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // When "Entries" is absent, or every key is unknown, the DTO is still built with a null
        // entries value.
        return ResponseOrdinaryVaccinationCentersDTO(entries)
    }

    override fun toJson(writer: JsonWriter, value: ResponseOrdinaryVaccinationCentersDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Entries")
        // "Entries" is the only key this method writes, and its value is produced entirely by the
        // nested adapter.
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 21 + "ResponseOrdinaryVaccinationCentersDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseOrdinaryVaccinationCentersDTO")
            append(')')
        }
    }
}

/*
 * Converts the object found under "Entries" into EntriesDTO. Its one key, "Entry", holds a JSON
 * array of entry objects, which a List adapter built by Moshi from the EntryDTO element adapter
 * handles.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO.EntriesDTO
import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO

class ResponseOrdinaryVaccinationCentersDTO_EntriesDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EntriesDTO>() {
    val options: Options = Options.of("Entry")

    // adapter for the parameterized type List<EntryDTO>
    val entryListAdapter: JsonAdapter<List<EntryDTO>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, EntryDTO::class.java), emptySet(), "entry"
    )

    /**
     * A missing "Entry" key yields EntriesDTO(null) rather than an empty list, while an empty
     * array [] yields an empty list.
     */
    override fun fromJson(reader: JsonReader): EntriesDTO {
        var entry: List<EntryDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The list adapter consumes the whole array, elements included, so the loop
                // resumes at the next key of this object.
                0 -> entry = entryListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return EntriesDTO(entry)
    }

    override fun toJson(writer: JsonWriter, value: EntriesDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Entry")
        entryListAdapter.toJson(writer, value.entry)
        writer.endObject()
    }

    override fun toString(): String {
        // With a 48-character name the buffer holds 21 + 48 + 1 = 70 characters, the exact length
        // of the finished text.
        return buildString(capacity = 21 + "ResponseOrdinaryVaccinationCentersDTO.EntriesDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseOrdinaryVaccinationCentersDTO.EntriesDTO")
            append(')')
        }
    }
}

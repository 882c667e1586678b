/*
 * Reads and writes a JSON object that holds a single string key, id, as SimpleGenericDTO. Any
 * other key is skipped while reading, and writing emits only id.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleGenericDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleGenericDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The capacity 38 is 21 for the prefix and parenthesis, 16 for SimpleGenericDTO and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter").append('(').append("SimpleGenericDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): SimpleGenericDTO {
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without id, including an empty object, passes null as id, and a repeated id
        // keeps the last value.
        return SimpleGenericDTO(
                id = id
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleGenericDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}

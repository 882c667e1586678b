/*
 * Converts between SimpleIntegerGenericDTO and a JSON object whose only recognized key is "id",
 * using Moshi. fromJson scans the object, sends an "id" value through a nullable Int adapter and
 * skips every other entry, while toJson writes that single key back.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleIntegerGenericDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleIntegerGenericDTO>() {
    /**
     * Positions in this list are the numbers matched in fromJson's when, so adding or reordering
     * names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * The capacity 45 is the exact length of the result: 21 prefix characters, 23 for
     * "SimpleIntegerGenericDTO" and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SimpleIntegerGenericDTO").append(')') }

    override fun fromJson(reader: JsonReader): SimpleIntegerGenericDTO {
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SimpleIntegerGenericDTO(
        id = id
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleIntegerGenericDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}

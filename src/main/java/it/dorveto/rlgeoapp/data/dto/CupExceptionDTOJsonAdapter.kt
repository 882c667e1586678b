/*
 * Maps CupExceptionDTO to and from a JSON object with name and message strings, both handled by
 * one String adapter. fromJson ignores other keys and builds the DTO after the closing brace,
 * while toJson writes name, then message.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CupExceptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CupExceptionDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "message")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    override fun toString(): String = "GeneratedJsonAdapter(CupExceptionDTO)"
    override fun fromJson(reader: JsonReader): CupExceptionDTO {
        reader.beginObject()
        var name: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject consumes the closing brace, leaving the reader positioned for what follows,
        // such as the next key of an enclosing object.
        reader.endObject()
        return CupExceptionDTO(name, message)
    }

    override fun toJson(writer: JsonWriter, cupExceptionDTO: CupExceptionDTO?) {
        if (cupExceptionDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, cupExceptionDTO.name)
        writer.name("message")
        stringAdapter.toJson(writer, cupExceptionDTO.message)
        writer.endObject()
    }
}

/*
 * Reads and writes ResponseCovidVaccineBooleanDTO, a JSON object holding a boolean under "content"
 * and a list of MessageDTO under "_messages". fromJson fills two nullable locals by key, ignoring
 * any other key, and passes them to the constructor; toJson writes both keys back in that order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineBooleanDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineBooleanDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

    /**
     * javaObjectType asks Moshi for the boxed Boolean type, which matches the nullable Boolean?
     * the DTO holds.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "content")

    /**
     * The JSON key is "_messages" while the Kotlin property is messages; only the options table
     * and the writer's name call carry the underscore.
     */
    private val messageListAdapter: JsonAdapter<List<MessageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineBooleanDTO {
        reader.beginObject()

        // Both start null, so an absent key reaches the constructor as null; {} gives a DTO with
        // both properties null.
        var content: Boolean? = null
        var messages: List<MessageDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = booleanAdapter.fromJson(reader)
                1 -> messages = messageListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineBooleanDTO(
                        content,
                        messages)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineBooleanDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        booleanAdapter.toJson(writer, value.content)
        writer.name("_messages")
        messageListAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    /**
     * Unlike the sibling adapters, this returns the same kind of text as a single constant.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseCovidVaccineBooleanDTO)"
    }
}

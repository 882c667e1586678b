/*
 * Converts the JSON object describing a process, with an id, a _messages list and three other
 * string keys, to ResponseProcessIdDTO and back. The four string keys share one string adapter,
 * and _messages goes through a List adapter for MessageDTO. Unlike the other fields, messages is
 * required: fromJson rejects both an explicit null and a missing _messages key, so a returned DTO
 * has a list.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResponseProcessIdDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseProcessIdDTO>() {
    /**
     * The JSON key _messages has a leading underscore while the property is messages, and both
     * names appear in the errors raised for it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "_messages", "personId",
            "startDate", "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val messagesAdapter: JsonAdapter<List<MessageDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
            emptySet(), "messages")

    /**
     * The capacity 42 is 21 for the prefix and parenthesis, 20 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter").append('(').append("ResponseProcessIdDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): ResponseProcessIdDTO {
        var id: String? = null
        var messages: List<MessageDTO>? = null
        var personId: String? = null
        var startDate: String? = null
        var userId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> messages = messagesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messages", "_messages", reader)
                2 -> personId = stringAdapter.fromJson(reader)
                3 -> startDate = stringAdapter.fromJson(reader)
                4 -> userId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseProcessIdDTO(
                id = id,
                messages = messages ?: throw Util.missingProperty("messages", "_messages", reader),
                personId = personId,
                startDate = startDate,
                userId = userId
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseProcessIdDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("_messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.name("personId")
        stringAdapter.toJson(writer, value.personId)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }
}

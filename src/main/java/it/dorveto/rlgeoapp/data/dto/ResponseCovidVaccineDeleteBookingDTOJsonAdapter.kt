/*
 * Converts ResponseCovidVaccineDeleteBookingDTO, whose only property is a list of MessageDTO
 * stored under the JSON key "_messages". fromJson keeps that one key and skips every other, so a
 * body such as {"_messages":[...],"content":null} yields just the messages; toJson writes back an
 * object with that single key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineDeleteBookingDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineDeleteBookingDTO>() {

    /**
     * With a single name, selectName can return only 0 or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_messages")

    private val messageListAdapter: JsonAdapter<List<MessageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineDeleteBookingDTO {
        reader.beginObject()

        // Stays null when the key is absent, as in an empty object {}.
        var messages: List<MessageDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated "_messages" key replaces the earlier list with the later one.
                0 -> messages = messageListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineDeleteBookingDTO(
                        messages)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineDeleteBookingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_messages")
        messageListAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String {
        // 58 is only the builder's starting capacity.
        return (58.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineDeleteBookingDTO")
                append(')')
            }.toString()
        })
    }
}

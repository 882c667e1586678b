/*
 * Converts ResponseCovidVaccineDetailedSlotDTO, an object holding a "content" list of slot entries
 * and a "_messages" list, between JSON and Kotlin. Each list goes through its own list adapter,
 * which decodes the elements with the adapter Moshi holds for the element type. fromJson fills the
 * two lists by key and ignores other keys; toJson writes both back in that order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineDetailedSlotDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineDetailedSlotDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

    /**
     * The declared element type is the nullable ContentDTO?, while the Moshi type is built from
     * ContentDTO, so the list may hold null entries that callers must handle.
     */
    private val contentListAdapter: JsonAdapter<List<ResponseCovidVaccineDetailedSlotDTO.ContentDTO?>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ResponseCovidVaccineDetailedSlotDTO.ContentDTO::class.java),
                    emptySet(), "content")

    /**
     * Elements are typed MessageDTO? here, unlike the non-null element type the Boolean and
     * DeleteBooking adapters declare for the same JSON key.
     */
    private val messageListAdapter: JsonAdapter<List<MessageDTO?>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineDetailedSlotDTO {
        reader.beginObject()

        // Both start null; a body with only "_messages" gives a null content list, not an empty
        // one.
        var content: List<ResponseCovidVaccineDetailedSlotDTO.ContentDTO?>? = null
        var messages: List<MessageDTO?>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = contentListAdapter.fromJson(reader)
                1 -> messages = messageListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineDetailedSlotDTO(
                        content,
                        messages)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineDetailedSlotDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written every time, content first.
        writer.beginObject()
        writer.name("content")
        contentListAdapter.toJson(writer, value.content)
        writer.name("_messages")
        messageListAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String {
        // 57 only presizes the builder.
        return (57.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineDetailedSlotDTO")
                append(')')
            }.toString()
        })
    }
}

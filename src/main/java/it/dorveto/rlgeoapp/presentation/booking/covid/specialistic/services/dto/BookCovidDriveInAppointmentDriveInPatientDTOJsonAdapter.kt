/*
 * Moshi adapter for BookCovidDriveInAppointmentDriveInPatientDTO, a wrapper object holding a
 * "content" array of ContentDTO entries and a "_messages" array of MessageDTO. Each array is
 * delegated to a list adapter obtained from Moshi at construction, so the elements are parsed by
 * whatever adapter Moshi has for those types. Unknown keys are skipped, and absent keys give null
 * lists rather than empty ones.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.MessageDTO

class BookCovidDriveInAppointmentDriveInPatientDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookCovidDriveInAppointmentDriveInPatientDTO>() {
    /**
     * The JSON key "_messages" has a leading underscore that the property messages lacks; index 1
     * maps one to the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

    private val contentAdapter: JsonAdapter<List<BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO::class.java), emptySet(), "content")

    private val messagesAdapter: JsonAdapter<List<MessageDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
            emptySet(), "messages")

    /**
     * 66 = 21 prefix characters + 44 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("BookCovidDriveInAppointmentDriveInPatientDTO").append(')') }

    override fun fromJson(reader: JsonReader): BookCovidDriveInAppointmentDriveInPatientDTO {
        var content: List<BookCovidDriveInAppointmentDriveInPatientDTO.ContentDTO>? = null
        var messages: List<MessageDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> content = contentAdapter.fromJson(reader)
                1 -> messages = messagesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookCovidDriveInAppointmentDriveInPatientDTO(
        content = content,
        messages = messages
        )
    }

    override fun toJson(writer: JsonWriter, value: BookCovidDriveInAppointmentDriveInPatientDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("_messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.endObject()
    }
}

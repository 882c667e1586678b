/*
 * Reads and writes ResponseAvailableSlotsDTO, a JSON object with a "content" array of ContentDTO
 * and a "_messages" array of MessageDTO. Each array is handled by a list adapter that Moshi builds
 * for its element type. Both keys are optional on read and stay null when absent, and both are
 * always written.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseAvailableSlotsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAvailableSlotsDTO>() {
  /**
   * "_messages" sits at index 1 and maps to the messages property, without the underscore.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  private val contentAdapter: JsonAdapter<List<ResponseAvailableSlotsDTO.ContentDTO>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseAvailableSlotsDTO.ContentDTO::class.java), emptySet(), "content")

  /**
   * Types.newParameterizedType gives Moshi the full List<MessageDTO> type so it can find the
   * element adapter.
   */
  private val messagesAdapter: JsonAdapter<List<MessageDTO>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, MessageDTO::class.java), emptySet(), "messages")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAvailableSlotsDTO)"

  override fun fromJson(reader: JsonReader): ResponseAvailableSlotsDTO {
    var content: List<ResponseAvailableSlotsDTO.ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            content = contentAdapter.fromJson(reader)
        }
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          // Example: {"content":[],"page":3} yields an empty content list and a null messages
          // list, with "page" skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAvailableSlotsDTO(
        content = content,
        messages = messages
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseAvailableSlotsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.name("_messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}

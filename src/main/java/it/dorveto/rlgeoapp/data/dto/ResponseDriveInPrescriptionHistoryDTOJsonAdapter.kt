/*
 * Converts the prescription history response, an object holding a content list and a _messages
 * list, to and from JSON. Both lists are handled by collection adapters Moshi builds from
 * parameterized List types, which delegate each element to the adapter for ContentDTO or
 * MessageDTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseDriveInPrescriptionHistoryDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO>() {
  /**
   * The JSON key is "_messages" while the Kotlin property is messages; only index 1 links them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  private val contentListAdapter: JsonAdapter<List<ResponseDriveInPrescriptionHistoryDTO.ContentDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          ResponseDriveInPrescriptionHistoryDTO.ContentDTO::class.java), emptySet(), "content")

  private val messageListAdapter: JsonAdapter<List<MessageDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      MessageDTO::class.java), emptySet(), "messages")

  override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO {
    reader.beginObject()
    var content: List<ResponseDriveInPrescriptionHistoryDTO.ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing list stays null rather than becoming an empty list.
        0 -> content = contentListAdapter.fromJson(reader)
        1 -> messages = messageListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDriveInPrescriptionHistoryDTO(
        content = content,
        messages = messages
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    contentListAdapter.toJson(writer, value.content)
    // Writing uses the underscored key again, so a decode-encode round trip keeps the server's key
    // name.
    writer.name("_messages")
    messageListAdapter.toJson(writer, value.messages)
    writer.endObject()
  }

  /**
   * 59 = 21 for the prefix + 37 for the type name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO").append(')')
    }
}

/*
 * Reads the points-of-service response, a "content" list of ContentDTO and a "_messages" list,
 * into ResponseCovidVaccinePdSDTO and writes it back. The two list adapters come from the Moshi
 * instance passed in. fromJson matches keys by index, and toJson writes "content" first and
 * "_messages" second.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePdSDTO.ContentDTO

class ResponseCovidVaccinePdSDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO>() {
  /**
   * The when branches rely on these indexes: "content" is 0 and "_messages" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  private val contentAdapter: JsonAdapter<List<ContentDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentDTO::class.java),
      emptySet(), "content")

  private val messagesAdapter: JsonAdapter<List<MessageDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
      emptySet(), "messages")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseCovidVaccinePdSDTO)"

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO {
    var content: List<ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "content" key replaces the list read earlier.
        0 -> content = contentAdapter.fromJson(reader)
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          // Discarding both the name and the value of an unknown key keeps the read loop aligned
          // with the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Lists whose keys were not present are passed on as null.
    return ResponseCovidVaccinePdSDTO(
        content = content,
        messages = messages
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseCovidVaccinePdSDTO?) {
    // A null value cannot be written directly. Callers must wrap the adapter with nullSafe
    // instead.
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

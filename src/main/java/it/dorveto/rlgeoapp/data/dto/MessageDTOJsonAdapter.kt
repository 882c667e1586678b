/*
 * Converts MessageDTO to and from a JSON object with the string keys "code", "level" and "text".
 * Reading keeps only those three keys and skips the rest. Each value overwrites its local, so a
 * duplicate key keeps the last one. Writing emits all three keys in that order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "level", "text")

  /**
   * One String adapter serves all three keys; the "code" label is only the name passed to Moshi
   * with the request and does not restrict where the adapter is used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): MessageDTO {
    var code: String? = null
    var level: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> level = stringAdapter.fromJson(reader)
        2 -> text = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageDTO(
        code = code,
        level = level,
        text = text
    )
  }

  override fun toJson(writer: JsonWriter, value: MessageDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("level")
    stringAdapter.toJson(writer, value.level)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MessageDTO").append(')') }
}

/*
 * Reads a JSON object holding a "content" list and a "_messages" list into a
 * ResponseCovidVaccineGenericSlotsDTO, and writes one back out. Each list is handled by its own
 * adapter, obtained once from the Moshi instance passed to the constructor. fromJson makes a
 * single pass over the object's keys, while toJson writes both keys in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO.ContentDTO

class ResponseCovidVaccineGenericSlotsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccineGenericSlotsDTO>() {
  /**
   * The position of each name here is the index selectName returns, and the when branches in
   * fromJson match on it. Reordering these names means renumbering those branches. The wire key
   * "_messages" fills the messages property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  private val contentAdapter: JsonAdapter<List<ContentDTO?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentDTO::class.java),
      emptySet(), "content")

  private val messagesAdapter: JsonAdapter<List<MessageDTO?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
      emptySet(), "messages")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseCovidVaccineGenericSlotsDTO)"

  override fun fromJson(reader: JsonReader): ResponseCovidVaccineGenericSlotsDTO {
    var content: List<ContentDTO?>? = null
    var messages: List<MessageDTO?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one. A key that never
        // appears leaves its variable null.
        0 -> content = contentAdapter.fromJson(reader)
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          // An index of -1 marks a key outside the table, such as "extra" in
          // {"content":[],"extra":1}. Both its name and its value must be consumed so that the
          // next hasNext call starts at the following key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseCovidVaccineGenericSlotsDTO(
        content = content,
        messages = messages
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineGenericSlotsDTO?) {
    // A null top-level value is rejected here. Null fields, by contrast, are passed as they are to
    // the list adapters.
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

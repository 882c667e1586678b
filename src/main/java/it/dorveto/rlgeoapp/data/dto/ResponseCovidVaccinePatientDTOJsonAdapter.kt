/*
 * Reads a patient lookup response, a "content" list of ContentDTO plus a "_messages" list, into
 * ResponseCovidVaccinePatientDTO and writes it back. Element parsing is delegated to list adapters
 * built from the given Moshi instance. Keys are matched by index through the options table.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePatientDTO.ContentDTO

class ResponseCovidVaccinePatientDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePatientDTO>() {
  /**
   * Index 0 is "content" and index 1 is "_messages". The underscore form is the JSON key, while
   * messages is the property it sets.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  private val contentAdapter: JsonAdapter<List<ContentDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentDTO::class.java),
      emptySet(), "content")

  private val messagesAdapter: JsonAdapter<List<MessageDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
      emptySet(), "messages")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseCovidVaccinePatientDTO)"

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePatientDTO {
    var content: List<ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each matched key hands the reader to the list adapter, which consumes the whole array
        // before the loop continues.
        0 -> content = contentAdapter.fromJson(reader)
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          // An unrecognised key returns -1, and its name and value are discarded together.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either list is null when its key was absent.
    return ResponseCovidVaccinePatientDTO(
        content = content,
        messages = messages
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseCovidVaccinePatientDTO?) {
    // Only a null top-level value is refused. Both keys are then always written, even when a list
    // is null.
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

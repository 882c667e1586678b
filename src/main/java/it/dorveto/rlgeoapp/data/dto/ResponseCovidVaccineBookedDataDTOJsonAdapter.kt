/*
 * Converts the booked-data response, a list of ContentDTO under "content" and a list of MessageDTO
 * under "_messages", to and from ResponseCovidVaccineBookedDataDTO. Each list is delegated to a
 * parameterized List adapter from Moshi. fromJson skips unknown members and leaves absent lists
 * null. toJson always writes both names in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookedDataDTO.ContentDTO

public class ResponseCovidVaccineBookedDataDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseCovidVaccineBookedDataDTO>() {
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccineBookedDataDTO").append(')') }

  /**
   * Index 1, "_messages", feeds the property messages, which has no underscore.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  /**
   * The ContentDTO here is the nested type imported from ResponseCovidVaccineBookedDataDTO.
   */
  private val contentAdapter: JsonAdapter<List<ContentDTO>> =
      moshi.adapter<List<ContentDTO>>(Types.newParameterizedType(List::class.java,
      ContentDTO::class.java), emptySet(), "content")

  /**
   * Moshi handles the MessageDTO elements through its own adapter for that type.
   */
  private val messagesAdapter: JsonAdapter<List<MessageDTO>> =
      moshi.adapter<List<MessageDTO>>(Types.newParameterizedType(List::class.java,
      MessageDTO::class.java), emptySet(), "messages")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): ResponseCovidVaccineBookedDataDTO {
    var content: List<ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = contentAdapter.fromJson(reader)
        // Without a "_messages" member, messages stays null rather than becoming an empty list.
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseCovidVaccineBookedDataDTO(
        content = content,
        messages = messages
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineBookedDataDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    // The leading underscore is written back, so the output matches the input names.
    writer.name("_messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}

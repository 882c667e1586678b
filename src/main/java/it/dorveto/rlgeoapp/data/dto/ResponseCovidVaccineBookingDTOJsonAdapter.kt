/*
 * Converts the booking response, a list of ContentDTO under "content" and a list of MessageDTO
 * under "_messages", to and from ResponseCovidVaccineBookingDTO. Its structure matches the
 * booked-data response adapter, but here the element type is the ContentDTO nested in
 * ResponseCovidVaccineBookingDTO. fromJson skips unknown members and leaves absent lists null.
 * toJson writes both names in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookingDTO.ContentDTO

public class ResponseCovidVaccineBookingDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseCovidVaccineBookingDTO>() {
  /**
   * 52 = 21 for the prefix + 30 for "ResponseCovidVaccineBookingDTO" + 1 for ')'.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccineBookingDTO").append(')') }

  /**
   * Index 1 reads "_messages" into the property messages.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

  /**
   * The import ties ContentDTO to ResponseCovidVaccineBookingDTO.ContentDTO, not to the
   * booked-data type with the same simple name.
   */
  private val contentAdapter: JsonAdapter<List<ContentDTO>> =
      moshi.adapter<List<ContentDTO>>(Types.newParameterizedType(List::class.java,
      ContentDTO::class.java), emptySet(), "content")

  private val messagesAdapter: JsonAdapter<List<MessageDTO>> =
      moshi.adapter<List<MessageDTO>>(Types.newParameterizedType(List::class.java,
      MessageDTO::class.java), emptySet(), "messages")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): ResponseCovidVaccineBookingDTO {
    var content: List<ContentDTO>? = null
    var messages: List<MessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = contentAdapter.fromJson(reader)
        // If "_messages" is absent, messages stays null.
        1 -> messages = messagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseCovidVaccineBookingDTO(
        content = content,
        messages = messages
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineBookingDTO?) {
    // A null response is rejected; callers that need JSON null must use nullSafe().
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

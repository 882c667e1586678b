/*
 * Converts a CombinationsDTO to and from JSON through Moshi's streaming API. The object holds an
 * integer duration and a list of strings under requestId. fromJson fills nullable locals by key
 * index and builds the DTO; toJson writes both keys back in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseAvailableSlotsDTO_ContentDTO_CombinationsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAvailableSlotsDTO.ContentDTO.CombinationsDTO>() {
  val options: JsonReader.Options = JsonReader.Options.of("duration", "requestId")

  val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "duration")

  /**
   * Here requestId is a List<String>, unlike the plain String requestId in ContentDTO, so a
   * parameterized List type is requested.
   */
  val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "requestId")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAvailableSlotsDTO.ContentDTO.CombinationsDTO)"

  override fun fromJson(reader: JsonReader): ResponseAvailableSlotsDTO.ContentDTO.CombinationsDTO {
    var duration: Int? = null
    var requestId: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is duration and 1 is requestId, matching options. Unknown keys return -1 and are
      // skipped whole, while a missing key leaves its property null.
      when (reader.selectName(options)) {
        0 -> duration = intAdapter.fromJson(reader)
        1 -> requestId = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAvailableSlotsDTO.ContentDTO.CombinationsDTO(
        duration = duration,
        requestId = requestId
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseAvailableSlotsDTO.ContentDTO.CombinationsDTO?) {
    if (value == null) {
      // Refuses a null CombinationsDTO; a list element that may be null needs the nullSafe()
      // wrapper named in the message.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.name("requestId")
    nullableListOfStringAdapter.toJson(writer, value.requestId)
    writer.endObject()
  }
}

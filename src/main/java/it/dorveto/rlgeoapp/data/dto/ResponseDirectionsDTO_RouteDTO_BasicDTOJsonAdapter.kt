/*
 * Converts a text/value pair object to and from ResponseDirectionsDTO.RouteDTO.BasicDTO. Each key
 * is read through a String or boxed Long delegate, and toJson writes both keys back in a fixed
 * order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDirectionsDTO_RouteDTO_BasicDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO.BasicDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "value")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * javaObjectType gives java.lang.Long rather than primitive long, matching the nullable value
   * property.
   */
  private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "value")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.BasicDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO.BasicDTO {
    reader.beginObject()
    // Given {"text":"12 km","value":12034}, the loop sets text to "12 km" and value to 12034L; a
    // missing key leaves its property null, and any other key is skipped.
    var text: String? = null
    var value: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO.BasicDTO(
        text = text,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO.RouteDTO.BasicDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // "text" is always written before "value", the same order as the options indices, whatever
    // order the input used.
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("value")
    nullableLongAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

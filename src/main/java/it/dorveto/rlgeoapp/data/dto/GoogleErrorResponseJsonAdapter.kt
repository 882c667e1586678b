/*
 * Reads and writes a GoogleErrorResponse from a JSON object with status, error_message and
 * httpCode. Status and message go into the constructor, while httpCode is a mutable property
 * assigned after construction. fromJson must therefore tell a key that was absent from one that
 * carried null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GoogleErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoogleErrorResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("status", "error_message",
      "httpCode")

  private val statusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val httpCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpCode")

  override fun fromJson(reader: JsonReader): GoogleErrorResponse {
    var status: String? = null
    var errorMessage: String? = null
    // Set only when the httpCode key is seen, even if its value is null.
    var shouldInit = false
    var httpCode: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader)
        // The JSON key error_message maps to the message property and is read with the same String
        // adapter as status.
        1 -> errorMessage = statusAdapter.fromJson(reader)
        2 -> {
          httpCode = httpCodeAdapter.fromJson(reader)
          shouldInit = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = GoogleErrorResponse(
        status = status,
        message = errorMessage
    )
    // {"httpCode": null} sets httpCode to null and {"httpCode": 404} sets 404. An object with no
    // httpCode key keeps whatever value the constructor left.
    result.httpCode = if (shouldInit) httpCode else result.httpCode
    return result
  }

  override fun toJson(writer: JsonWriter, value: GoogleErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("error_message")
    statusAdapter.toJson(writer, value.message)
    writer.name("httpCode")
    httpCodeAdapter.toJson(writer, value.httpCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GoogleErrorResponse)"
}

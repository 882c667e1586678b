/*
 * Converts DorveToErrorResponse to and from JSON with Moshi, mapping the JSON key "code" to
 * errorCode and "httpCode" to httpCode. Reading builds the object from errorCode alone and sets
 * httpCode afterwards only when its key appeared, so a missing key keeps whatever default the
 * object already holds.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DorveToErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorveToErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "httpCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "errorCode")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpCode")

  override fun fromJson(reader: JsonReader): DorveToErrorResponse {
    var errorCode: String? = null
    var httpCode: Int? = null
    // Records whether "httpCode" was seen at all, because a null httpCode by itself can't tell a
    // missing key apart from one whose read value was null.
    var httpCode_isPresent = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = stringAdapter.fromJson(reader)
        1 -> {
          httpCode = integerAdapter.fromJson(reader)
          httpCode_isPresent = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = DorveToErrorResponse(
        errorCode = errorCode
    )
    // Presence is recorded whatever value was read, so {"code":"X"} keeps the object's default
    // httpCode while {"code":"X","httpCode":404} sets it to 404.
    result.httpCode = if (httpCode_isPresent) httpCode else result.httpCode
    return result
  }

  override fun toJson(writer: JsonWriter, value: DorveToErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.errorCode)
    writer.name("httpCode")
    integerAdapter.toJson(writer, value.httpCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("DorveToErrorResponse").append(')') }
}

/*
 * Reads and writes a HealthRecordConsentErrorResponse as a JSON object with a nested error and an
 * integer code, matching the layout FSEErrorResponseJsonAdapter uses. The error object is decoded
 * by Moshi's adapter for Error. Both fields are nullable, so {} yields an instance with both
 * fields null. toJson writes error first, then code.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HealthRecordConsentErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HealthRecordConsentErrorResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "code")

  private val errorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): HealthRecordConsentErrorResponse {
    var error: Error? = null
    var code: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader)
        // With the boxed Int adapter, a JSON null code is kept as null, while a non-integer number
        // such as 1.5 makes the adapter throw.
        1 -> code = codeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HealthRecordConsentErrorResponse(
        error = error,
        code = code
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthRecordConsentErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.name("code")
    codeAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(HealthRecordConsentErrorResponse)"
}

/*
 * Reads and writes an FSEErrorResponse as a JSON object holding a nested error object and an
 * integer code. The error value is decoded by whatever adapter Moshi supplies for Error, so its
 * shape is defined there. Both fields are nullable, and a missing key leaves its field null.
 * Unknown keys are skipped, and if a key repeats, the last value read wins.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FSEErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FSEErrorResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "code")

  private val errorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  /**
   * Boxed Int type, so a JSON null becomes a null code instead of an exception.
   */
  private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): FSEErrorResponse {
    var error: Error? = null
    var code: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader)
        1 -> code = codeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FSEErrorResponse(
        error = error,
        code = code
    )
  }

  override fun toJson(writer: JsonWriter, value: FSEErrorResponse?) {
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

  override fun toString(): String = "GeneratedJsonAdapter(FSEErrorResponse)"
}

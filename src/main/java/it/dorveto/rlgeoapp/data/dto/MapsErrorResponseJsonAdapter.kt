/*
 * Reads and writes MapsErrorResponse as a JSON object whose only known key is "error", handed to
 * the Moshi adapter for Error. Any other key is skipped, so an object without "error" yields a
 * response whose error is null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MapsErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MapsErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  override fun fromJson(reader: JsonReader): MapsErrorResponse {
    var error: Error? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MapsErrorResponse(
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value: MapsErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    // The nested object is written entirely by errorAdapter, so its shape follows whatever adapter
    // Moshi supplies for Error.
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MapsErrorResponse").append(')') }
}

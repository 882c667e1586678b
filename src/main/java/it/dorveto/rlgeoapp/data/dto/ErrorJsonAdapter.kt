/*
 * Maps the error object to and from JSON without reflection. Reading matches each key against a
 * fixed name table and reads all three values with one shared String adapter. Writing always emits
 * the three names in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes Error, the "error" object of the FSE, consent, escape and maps error bodies;
 * title, detail and status are optional and stay null when absent.
 */
class ErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Error>() {

  /**
   * The position of each name is the number selectName returns: 0 for title, 1 for detail, 2 for
   * status, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "detail", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun fromJson(reader: JsonReader): Error {
    var title: String? = null
    var detail: String? = null
    var status: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order. If a key repeats, its last value wins, and a JSON null leaves
      // that field null.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> detail = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Error(
        title = title,
        detail = detail,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: Error?) {
    if (value == null) {
      // Only non-null Error values can be written here; a null one stops the write before anything
      // is emitted.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value.detail)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Error)"
}

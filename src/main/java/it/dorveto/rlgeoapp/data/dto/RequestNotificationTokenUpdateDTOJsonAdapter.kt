/*
 * Converts RequestNotificationTokenUpdateDTO to and from a JSON object whose single key,
 * "token_new", maps to the updatedToken property. Reading matches keys against a prebuilt name
 * table, keeps the one it knows, skips the rest and then builds the DTO. Writing emits that one
 * key through the string adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestNotificationTokenUpdateDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestNotificationTokenUpdateDTO>() {
  /**
   * selectName returns 0 for "token_new" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token_new")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "updatedToken")

  override fun toString(): String = "GeneratedJsonAdapter(RequestNotificationTokenUpdateDTO)"

  override fun fromJson(reader: JsonReader): RequestNotificationTokenUpdateDTO {
    var updatedToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null fails here at once rather than reaching the missing-property check
            // below; if the key repeats, the last value wins.
            updatedToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedToken",
                "token_new", reader)
        }
        -1 -> {
          // On -1 selectName has not consumed the name, so both the name and its value must be
          // skipped to reach the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequestNotificationTokenUpdateDTO(
        updatedToken = updatedToken ?: throw Util.missingProperty("updatedToken", "token_new",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RequestNotificationTokenUpdateDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token_new")
    stringAdapter.toJson(writer, value.updatedToken)
    writer.endObject()
  }
}

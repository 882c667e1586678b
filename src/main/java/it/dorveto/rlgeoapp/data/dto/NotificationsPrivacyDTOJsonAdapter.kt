/*
 * Converts NotificationsPrivacyDTO to and from JSON with a "banner" string and a "message" read as
 * LocalizedText. The loop matches names by their position in options, 0 for "banner" and 1 for
 * "message", and skips anything else. It builds the object once the closing brace is consumed, and
 * absent keys come through as null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationsPrivacyDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationsPrivacyDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banner", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "banner")

  private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "message")
  override fun fromJson(reader: JsonReader): NotificationsPrivacyDTO {
    var banner: String? = null
    var message: LocalizedText? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> banner = stringAdapter.fromJson(reader)
        1 -> message = localizedTextAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader moves past this object before an enclosing
    // adapter continues; the object is only built afterwards.
    reader.endObject()
    return NotificationsPrivacyDTO(
        banner = banner,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationsPrivacyDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner")
    stringAdapter.toJson(writer, value.banner)
    writer.name("message")
    localizedTextAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("NotificationsPrivacyDTO").append(')') }
}

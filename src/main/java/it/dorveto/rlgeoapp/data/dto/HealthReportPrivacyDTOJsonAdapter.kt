/*
 * Reads and writes HealthReportPrivacyDTO as a JSON object with the keys "banner", "message",
 * "privacy_url" and "request_tns", which fill banner, message, privacyUrl and tnsRequired. Reading
 * fills one local per key as each name comes up, so key order in the input does not matter and a
 * repeated key keeps its last value. Keys never seen reach the constructor as null. Writing emits
 * all four keys in one fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HealthReportPrivacyDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthReportPrivacyDTO>() {
  /**
   * The position of each name here is the index selectName returns, so "privacy_url" yields 2, and
   * the when branches below must keep the same numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner", "message",
      "privacy_url", "request_tns")

  /**
   * Shared by banner and privacyUrl, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "banner")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "tnsRequired")

  private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "message")
  override fun fromJson(reader: JsonReader): HealthReportPrivacyDTO {
    var banner: String? = null
    var message: LocalizedText? = null
    var privacyUrl: String? = null
    var tnsRequired: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> banner = stringAdapter.fromJson(reader)
        1 -> message = localizedTextAdapter.fromJson(reader)
        2 -> privacyUrl = stringAdapter.fromJson(reader)
        3 -> tnsRequired = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HealthReportPrivacyDTO(
        banner = banner,
        message = message,
        privacyUrl = privacyUrl,
        tnsRequired = tnsRequired
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthReportPrivacyDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner")
    stringAdapter.toJson(writer, value.banner)
    writer.name("message")
    localizedTextAdapter.toJson(writer, value.message)
    writer.name("privacy_url")
    stringAdapter.toJson(writer, value.privacyUrl)
    writer.name("request_tns")
    booleanAdapter.toJson(writer, value.tnsRequired)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("HealthReportPrivacyDTO").append(')') }
}

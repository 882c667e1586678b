/*
 * Converts ResponseHealthRecordConsentUpdateDTO to and from a JSON object with the keys id,
 * submitted, rejected, message and submissionTime. It reads through one shared String adapter and
 * one Boolean adapter, both taken from Moshi when the adapter is built. fromJson stores each known
 * key in a local, skips any other key with its value, and builds the DTO after the closing brace,
 * so every property is nullable and a missing key becomes null. toJson writes all five keys in a
 * fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResponseHealthRecordConsentUpdateDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordConsentUpdateDTO>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches below
   * depend on this order, and appending a name needs a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "submitted", "rejected",
      "message", "submissionTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "submitted")

  public override fun fromJson(reader: JsonReader): ResponseHealthRecordConsentUpdateDTO {
    var id: String? = null
    var successful: Boolean? = null
    var rejected: Boolean? = null
    var message: String? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> successful = booleanAdapter.fromJson(reader)
        2 -> rejected = booleanAdapter.fromJson(reader)
        3 -> message = stringAdapter.fromJson(reader)
        // The JSON key submissionTime fills the date property. If a key appears twice, the later
        // value overwrites the earlier one.
        4 -> timestamp = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseHealthRecordConsentUpdateDTO(
        id = id,
        submitted = successful,
        rejected = rejected,
        message = message,
        date = timestamp
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ResponseHealthRecordConsentUpdateDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, `value`.id)
    writer.name("submitted")
    this.booleanAdapter.toJson(writer, `value`.submitted)
    writer.name("rejected")
    this.booleanAdapter.toJson(writer, `value`.rejected)
    writer.name("message")
    this.stringAdapter.toJson(writer, `value`.message)
    writer.name("submissionTime")
    this.stringAdapter.toJson(writer, `value`.date)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(ResponseHealthRecordConsentUpdateDTO)"
}

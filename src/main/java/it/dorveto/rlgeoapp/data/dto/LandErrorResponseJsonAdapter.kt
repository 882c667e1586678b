/*
 * Converts LandErrorResponse to and from JSON, reading "status" and "reason" as lists of strings
 * into status and reason. Each list goes through its own adapter requested with a qualifier
 * annotation, LandStatus or LandError, so Moshi can supply an adapter registered for that
 * qualifier instead of the plain list one. Missing keys leave the matching list null, and writing
 * always emits both keys.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.LandError
import it.dorveto.rlgeoapp.data.qualifiers.LandStatus

class LandErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LandErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "reason")

  // Qualifiers are read back from these fields by name.
  @field:LandStatus
  private val nullableListOfStringAtLandStatusAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      Types.getFieldJsonQualifierAnnotations(LandErrorResponseJsonAdapter::class.java,
      "nullableListOfStringAtLandStatusAdapter"), "status")

  /**
   * The field: use-site target puts the annotation on the backing Java field, which is where
   * getFieldJsonQualifierAnnotations looks; the name string passed below must match this
   * property's name exactly, or the lookup finds no such field and fails.
   */
  @field:LandError
  private val nullableListOfStringAtLandErrorAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      Types.getFieldJsonQualifierAnnotations(LandErrorResponseJsonAdapter::class.java,
      "nullableListOfStringAtLandErrorAdapter"), "reason")

  override fun fromJson(reader: JsonReader): LandErrorResponse {
    var plocalStatus: List<String>? = null
    var plocalError: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> plocalStatus = nullableListOfStringAtLandStatusAdapter.fromJson(reader)
        1 -> plocalError = nullableListOfStringAtLandErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LandErrorResponse(
        status = plocalStatus,
        reason = plocalError
    )
  }

  /**
   * Both keys are written in the order of options, each through the same qualified adapter that
   * reads it, so output uses the same converters as input.
   */
  override fun toJson(writer: JsonWriter, value: LandErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableListOfStringAtLandStatusAdapter.toJson(writer, value.status)
    writer.name("reason")
    nullableListOfStringAtLandErrorAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("LandErrorResponse").append(')') }
}

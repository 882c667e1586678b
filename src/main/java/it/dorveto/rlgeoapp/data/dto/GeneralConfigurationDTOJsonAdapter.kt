/*
 * Reads and writes a GeneralConfigurationDTO, mapping the JSON keys background_logout_timeout and
 * refresh_token_duration to forcedLogoutTimeout and refreshTokenDuration. Unlike the other DTOs
 * here, both values are required and non-null. fromJson holds them in nullable locals so it can
 * tell "not seen yet" from a real number. It then fails if either is still unset when the object
 * ends.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneralConfigurationDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeneralConfigurationDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("background_logout_timeout",
      "refresh_token_duration")

  /**
   * Kotlin's Long maps to the primitive long type here. The label passed is the property name,
   * while the JSON key differs.
   */
  private val forcedLogoutTimeoutAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "forcedLogoutTimeout")

  private val refreshTokenDurationAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "refreshTokenDuration")

  override fun fromJson(reader: JsonReader): GeneralConfigurationDTO {
    var forcedLogoutTimeout: Long? = null
    var refreshTokenDuration: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the adapter yields null, decoding stops with an exception naming both the property
          // and its JSON key, so a null is never stored.
          forcedLogoutTimeout = forcedLogoutTimeoutAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull(
              "forcedLogoutTimeout", "background_logout_timeout", reader)

        }
        1 -> {
          refreshTokenDuration = refreshTokenDurationAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull(
              "refreshTokenDuration", "refresh_token_duration", reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only here, after the whole object has been read. For example,
    // {"refresh_token_duration": 30} parses the 30 and then fails on forcedLogoutTimeout.
    return GeneralConfigurationDTO(
        forcedLogoutTimeout = forcedLogoutTimeout ?: throw
        Util.missingProperty("forcedLogoutTimeout", "background_logout_timeout", reader),
        refreshTokenDuration = refreshTokenDuration ?: throw
        Util.missingProperty("refreshTokenDuration", "refresh_token_duration", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GeneralConfigurationDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("background_logout_timeout")
    forcedLogoutTimeoutAdapter.toJson(writer, value.forcedLogoutTimeout)
    writer.name("refresh_token_duration")
    refreshTokenDurationAdapter.toJson(writer, value.refreshTokenDuration)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GeneralConfigurationDTO)"
}

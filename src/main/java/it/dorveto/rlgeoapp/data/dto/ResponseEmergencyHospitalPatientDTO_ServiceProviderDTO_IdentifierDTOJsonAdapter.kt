/*
 * Maps the IdentifierDTO within ServiceProviderDTO to a two-key JSON object, "value" and "use",
 * both strings. One String adapter from Moshi reads and writes both keys. fromJson builds the
 * result only after endObject returns, so an exception while reading leaves no partial instance
 * behind.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ClassName")
class ResponseEmergencyHospitalPatientDTO_ServiceProviderDTO_IdentifierDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "use")

  /**
   * This adapter is shared by both keys even though it was requested under the field name "value";
   * that name matters only for Moshi's lookup error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "value")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO)"

  /**
   * With {"use":"official"} the loop hits index 1, sets use, and returns an IdentifierDTO whose
   * value is null.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO {
    var value: String? = null
    var use: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value = stringAdapter.fromJson(reader)
        1 -> use = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO(
        value = value,
        use = use
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO?) {
    // A null IdentifierDTO throws here rather than being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("use")
    stringAdapter.toJson(writer, value.use)
    writer.endObject()
  }
}

/*
 * Reads and writes the ServiceProviderDTO of ResponseEmergencyHospitalPatientDTO as a JSON object
 * holding an "identifier" array and a "name" string. The array goes through a List adapter whose
 * element adapter for IdentifierDTO comes from the same Moshi instance, while name uses a plain
 * String adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseEmergencyHospitalPatientDTO_ServiceProviderDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "name")

  /**
   * Types.newParameterizedType builds List<IdentifierDTO> at runtime, because generics are erased
   * and List::class.java alone would not tell Moshi the element type.
   */
  private val identifierAdapter:
      JsonAdapter<List<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO>> =
          moshi.adapter<List<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO>>(
          Types.newParameterizedType(List::class.java,
          ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO::class.java),
          emptySet(), "identifier")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO)"

  /**
   * Keys other than identifier and name are skipped. A missing key leaves that property null, so
   * {"name":"x"} gives identifier = null rather than an empty list.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO {
    var identifier: List<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO.IdentifierDTO>? =
        null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> identifier = identifierAdapter.fromJson(reader)
        1 -> name = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO(
        identifier = identifier,
        name = name
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO?
  ) {
    // A null provider is rejected here instead of written; wrapping this adapter with nullSafe()
    // is what lets null come out as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    identifierAdapter.toJson(writer, value.identifier)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}

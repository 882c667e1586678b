/*
 * Reads and writes the top-level ResponseEmergencyHospitalsDTO, whose only content is the array
 * under the JSON key "data". That array is decoded element by element through a
 * List<EmergencyHospitalDTO> adapter from the same Moshi instance and stored in the results
 * property.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseEmergencyHospitalsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalsDTO>() {
  /**
   * This is the sole option. The JSON key is "data" although the Kotlin property is results, so
   * renaming either side means changing this string, the when branch and the name written in
   * toJson together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val resultsAdapter:
      JsonAdapter<List<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO>> =
          moshi.adapter<List<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO>>(
          Types.newParameterizedType(List::class.java, ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO::class.java),
          emptySet(), "results")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseEmergencyHospitalsDTO)"

  /**
   * A response without "data" produces a DTO with results null, not an empty list.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalsDTO {
    var results: List<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> results = resultsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseEmergencyHospitalsDTO(
        results = results
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // results is written under "data", the same key fromJson reads it from.
    resultsAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}

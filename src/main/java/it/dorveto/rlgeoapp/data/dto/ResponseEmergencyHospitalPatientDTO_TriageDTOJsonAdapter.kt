/*
 * Converts the TriageDTO of ResponseEmergencyHospitalPatientDTO to and from JSON with a "priority"
 * object and an "effective" timestamp. Both values are delegated. priority goes through whatever
 * adapter Moshi supplies for CodingDTO, and effective goes through the Date adapter it supplies.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ResponseEmergencyHospitalPatientDTO_TriageDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalPatientDTO.TriageDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("priority", "effective")

  private val priorityAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.CodingDTO> =
      moshi.adapter<ResponseEmergencyHospitalPatientDTO.CodingDTO>(ResponseEmergencyHospitalPatientDTO.CodingDTO::class.java,
      emptySet(), "priority")

  /**
   * Core Moshi has no adapter for the platform class java.util.Date, so the Moshi instance passed
   * in must already have one registered, or construction fails at this line. The timestamp format
   * is entirely up to that adapter.
   */
  private val effectiveAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
      emptySet(), "effective")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.TriageDTO)"

  /**
   * Key order in the input does not matter because selectName maps each name to its index. An
   * absent key leaves its property null.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.TriageDTO {
    var priority: ResponseEmergencyHospitalPatientDTO.CodingDTO? = null
    var effective: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> priority = priorityAdapter.fromJson(reader)
        1 -> effective = effectiveAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseEmergencyHospitalPatientDTO.TriageDTO(
        priority = priority,
        effective = effective
    )
  }

  /**
   * priority is written before effective, and null values are passed straight to the delegate
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.TriageDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("priority")
    priorityAdapter.toJson(writer, value.priority)
    writer.name("effective")
    effectiveAdapter.toJson(writer, value.effective)
    writer.endObject()
  }
}

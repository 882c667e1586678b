/*
 * Converts JSON objects to and from PrescriptionDTO with Moshi's streaming reader and writer.
 * fromJson reads the object's members once and matches each name against a fixed option table. It
 * hands each value to a delegate adapter, which is built from the Moshi instance once at
 * construction, and then builds the DTO from what it collected; any member missing from the input
 * stays null. toJson writes all eight names in a fixed order through the same delegates. Four
 * delegates serve eight fields because several fields share a type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO.ServiceDTO.PrescriptionDTO

public class ResponseBookingDTO_ServiceDTO_PrescriptionDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<PrescriptionDTO>() {
  /**
   * The capacity 67 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 45 for the qualified name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ResponseBookingDTO.ServiceDTO.PrescriptionDTO")
          .append(')') }

  /**
   * Each position here is the index that selectName returns, from 0 for "compliationType" to 7 for
   * "priority". Reordering these names without reordering the when branches would store values in
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("compliationType", "dateOfCompletion", "doctor",
      "doctorType", "exemption", "moduleType", "nre", "priority")

  private val compliationTypeAdapter: JsonAdapter<SimpleIntegerGenericDTO> =
      moshi.adapter<SimpleIntegerGenericDTO>(SimpleIntegerGenericDTO::class.java, emptySet(),
      "compliationType")

  /**
   * The same String adapter reads and writes both dateOfCompletion and nre.
   */
  private val dateOfCompletionAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "dateOfCompletion")

  /**
   * The same adapter is reused for priority, the other GenericDTO field.
   */
  private val doctorAdapter: JsonAdapter<GenericDTO> = moshi.adapter<GenericDTO>(GenericDTO::class.java,
      emptySet(), "doctor")

  /**
   * The same adapter serves doctorType, exemption and moduleType, which all hold SimpleGenericDTO.
   */
  private val doctorTypeAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter<SimpleGenericDTO>(SimpleGenericDTO::class.java, emptySet(), "doctorType")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): PrescriptionDTO {
    var compliationType: SimpleIntegerGenericDTO? = null
    var dateOfCompletion: String? = null
    var doctor: GenericDTO? = null
    var doctorType: SimpleGenericDTO? = null
    var exemption: SimpleGenericDTO? = null
    var moduleType: SimpleGenericDTO? = null
    var nre: String? = null
    var priority: GenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a member named "doctor", selectName returns 2, so the value goes to doctorAdapter. If
      // a name appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> compliationType = compliationTypeAdapter.fromJson(reader)
        1 -> dateOfCompletion = dateOfCompletionAdapter.fromJson(reader)
        2 -> doctor = doctorAdapter.fromJson(reader)
        3 -> doctorType = doctorTypeAdapter.fromJson(reader)
        4 -> exemption = doctorTypeAdapter.fromJson(reader)
        5 -> moduleType = doctorTypeAdapter.fromJson(reader)
        6 -> nre = dateOfCompletionAdapter.fromJson(reader)
        7 -> priority = doctorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, so that the next hasNext and selectName
          // start at the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields that never appeared are passed as null, so the constructor must accept null for all
    // eight.
    return PrescriptionDTO(
        compliationType = compliationType,
        dateOfCompletion = dateOfCompletion,
        doctor = doctor,
        doctorType = doctorType,
        exemption = exemption,
        moduleType = moduleType,
        nre = nre,
        priority = priority
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: PrescriptionDTO?) {
    if (value == null) {
      // A null DTO is rejected rather than written as JSON null; callers that need null output
      // must wrap this adapter with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its field is null; each delegate receives the field value as
    // it is.
    writer.beginObject()
    writer.name("compliationType")
    compliationTypeAdapter.toJson(writer, value.compliationType)
    writer.name("dateOfCompletion")
    dateOfCompletionAdapter.toJson(writer, value.dateOfCompletion)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value.doctor)
    writer.name("doctorType")
    doctorTypeAdapter.toJson(writer, value.doctorType)
    writer.name("exemption")
    doctorTypeAdapter.toJson(writer, value.exemption)
    writer.name("moduleType")
    doctorTypeAdapter.toJson(writer, value.moduleType)
    writer.name("nre")
    dateOfCompletionAdapter.toJson(writer, value.nre)
    writer.name("priority")
    doctorAdapter.toJson(writer, value.priority)
    writer.endObject()
  }
}

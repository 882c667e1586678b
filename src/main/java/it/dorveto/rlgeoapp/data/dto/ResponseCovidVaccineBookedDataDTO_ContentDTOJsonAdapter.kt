/*
 * Maps one booked-data content entry, with 13 members, to and from the nested ContentDTO. fromJson
 * looks up each member name in the option table and decodes it with one of two delegates: String
 * for nine text fields or GenericDTO for the four nested objects diary, person, service and
 * supplyMode. Members missing from the input become null, and unknown members are skipped. toJson
 * writes all 13 names in the same order as the option table.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookedDataDTO.ContentDTO

public class ResponseCovidVaccineBookedDataDTO_ContentDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentDTO>() {
  /**
   * 66 = 21 for the prefix + 44 for "ResponseCovidVaccineBookedDataDTO.ContentDTO" + 1 for ')'.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccineBookedDataDTO.ContentDTO")
          .append(')') }

  /**
   * The indices run from 0 for "code" to 12 for "supplyMode", and the when branches in fromJson
   * rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "diary", "email", "id", "admissionCode", "person",
      "phoneNumber", "processId", "requestId", "reservationId", "service", "startTime",
      "supplyMode")

  /**
   * This adapter serves code, email, id, admissionCode, phoneNumber, processId, requestId,
   * reservationId and startTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  /**
   * This adapter serves diary, person, service and supplyMode.
   */
  private val genericAdapter: JsonAdapter<GenericDTO> = moshi.adapter<GenericDTO>(GenericDTO::class.java,
      emptySet(), "diary")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): ContentDTO {
    var code: String? = null
    var diary: GenericDTO? = null
    var email: String? = null
    var id: String? = null
    var admissionCode: String? = null
    var person: GenericDTO? = null
    var phoneNumber: String? = null
    var processId: String? = null
    var requestId: String? = null
    var reservationId: String? = null
    var service: GenericDTO? = null
    var startTime: String? = null
    var supplyMode: GenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, "service" gives index 10 and is decoded as GenericDTO. A name not in the
      // table gives -1.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> diary = genericAdapter.fromJson(reader)
        2 -> email = stringAdapter.fromJson(reader)
        // Here id is read as a String, unlike the Int id in the breast-center adapter.
        3 -> id = stringAdapter.fromJson(reader)
        4 -> admissionCode = stringAdapter.fromJson(reader)
        5 -> person = genericAdapter.fromJson(reader)
        6 -> phoneNumber = stringAdapter.fromJson(reader)
        7 -> processId = stringAdapter.fromJson(reader)
        8 -> requestId = stringAdapter.fromJson(reader)
        9 -> reservationId = stringAdapter.fromJson(reader)
        10 -> service = genericAdapter.fromJson(reader)
        11 -> startTime = stringAdapter.fromJson(reader)
        12 -> supplyMode = genericAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All 13 arguments are passed by name, and any of them may be null.
    return ContentDTO(
        code = code,
        diary = diary,
        email = email,
        id = id,
        admissionCode = admissionCode,
        person = person,
        phoneNumber = phoneNumber,
        processId = processId,
        requestId = requestId,
        reservationId = reservationId,
        service = service,
        startTime = startTime,
        supplyMode = supplyMode
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: ContentDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The write order follows the option table, from code to supplyMode.
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("diary")
    genericAdapter.toJson(writer, value.diary)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("admissionCode")
    stringAdapter.toJson(writer, value.admissionCode)
    writer.name("person")
    genericAdapter.toJson(writer, value.person)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("processId")
    stringAdapter.toJson(writer, value.processId)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("reservationId")
    stringAdapter.toJson(writer, value.reservationId)
    writer.name("service")
    genericAdapter.toJson(writer, value.service)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("supplyMode")
    genericAdapter.toJson(writer, value.supplyMode)
    writer.endObject()
  }
}

/*
 * Reads and writes ResponseBookingDTO.ServiceDTO, which the booking adapter uses both for its
 * single service and for each element of services. The constructor resolves five delegate adapters
 * from Moshi. fromJson maps each key to a nullable local by its index in options and then builds
 * the DTO. toJson writes the eleven properties back under the same keys in the same order. Nested
 * prescription objects go to their own adapter, and unknown keys are skipped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseBookingDTO_ServiceDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseBookingDTO.ServiceDTO>() {
  /**
   * Positions 0 to 10 here are the branch numbers in fromJson, so adding a name means renumbering
   * the branches that follow it.
   */
  val options: JsonReader.Options = JsonReader.Options.of("bestAvailabilityDate",
      "bestAvailabilityDiary", "code", "deliveryPlace", "directEntry", "id", "name", "prescription",
      "requestId", "rurDuplicated", "specialization")

  /**
   * A single String adapter is shared by bestAvailabilityDate, code, id, name, requestId and
   * rurDuplicated.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bestAvailabilityDate")

  val genericDTOAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "bestAvailabilityDiary")

  val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "deliveryPlace")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "directEntry")

  /**
   * PrescriptionDTO is nested inside ServiceDTO and is parsed by its own adapter, which must be
   * resolvable from the Moshi passed in here.
   */
  val prescriptionAdapter: JsonAdapter<ResponseBookingDTO.ServiceDTO.PrescriptionDTO> =
      moshi.adapter(ResponseBookingDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(),
      "prescription")

  /**
   * Consumes one whole object. An empty object gives a ServiceDTO with all eleven properties null,
   * and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ResponseBookingDTO.ServiceDTO {
    var bestAvailabilityDate: String? = null
    var bestAvailabilityDiary: GenericDTO? = null
    var code: String? = null
    var deliveryPlace: SimpleGenericDTO? = null
    var directEntry: Boolean? = null
    var id: String? = null
    var name: String? = null
    var prescription: ResponseBookingDTO.ServiceDTO.PrescriptionDTO? = null
    var requestId: String? = null
    var rurDuplicated: String? = null
    var specialization: SimpleGenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
        1 -> bestAvailabilityDiary = genericDTOAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> deliveryPlace = simpleGenericDTOAdapter.fromJson(reader)
        4 -> directEntry = booleanAdapter.fromJson(reader)
        5 -> id = stringAdapter.fromJson(reader)
        6 -> name = stringAdapter.fromJson(reader)
        7 -> prescription = prescriptionAdapter.fromJson(reader)
        8 -> requestId = stringAdapter.fromJson(reader)
        9 -> rurDuplicated = stringAdapter.fromJson(reader)
        10 -> specialization = simpleGenericDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown key's value, nested or not, so the next hasNext sees the
          // following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseBookingDTO.ServiceDTO(
        bestAvailabilityDate = bestAvailabilityDate,
        bestAvailabilityDiary = bestAvailabilityDiary,
        code = code,
        deliveryPlace = deliveryPlace,
        directEntry = directEntry,
        id = id,
        name = name,
        prescription = prescription,
        requestId = requestId,
        rurDuplicated = rurDuplicated,
        specialization = specialization
    )
  }

  /**
   * Throws on a null DTO, so a null ServiceDTO inside a parent has to come through a nullSafe()
   * wrapper. Null properties are passed to their delegates rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value: ResponseBookingDTO.ServiceDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bestAvailabilityDate")
    stringAdapter.toJson(writer, value.bestAvailabilityDate)
    writer.name("bestAvailabilityDiary")
    genericDTOAdapter.toJson(writer, value.bestAvailabilityDiary)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("deliveryPlace")
    simpleGenericDTOAdapter.toJson(writer, value.deliveryPlace)
    writer.name("directEntry")
    booleanAdapter.toJson(writer, value.directEntry)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("prescription")
    prescriptionAdapter.toJson(writer, value.prescription)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("rurDuplicated")
    stringAdapter.toJson(writer, value.rurDuplicated)
    writer.name("specialization")
    simpleGenericDTOAdapter.toJson(writer, value.specialization)
    writer.endObject()
  }

  /**
   * 51 is 21 for "GeneratedJsonAdapter(" plus 29 for "ResponseBookingDTO.ServiceDTO" plus 1 for
   * ')', the exact length of the result.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ResponseBookingDTO.ServiceDTO").append(')') }
}

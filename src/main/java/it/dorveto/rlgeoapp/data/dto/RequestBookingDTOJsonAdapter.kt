/*
 * Converts RequestBookingDTO to and from a JSON object with ten known keys and reuses three
 * adapters. One handles the four SimpleGenericDTO keys (diary, person, service, supplyMode), one
 * the five string keys, and one the nested RequestBookingDTO.PrescriptionDTO. Reading fills a
 * local per key in whatever order the keys arrive, skips unknown keys and passes every local to
 * the constructor, so each absent key becomes null. Writing emits all ten keys in the order of
 * options.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestBookingDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestBookingDTO>() {
  /**
   * selectName returns the position in this list, so "prescription" gives 4 and "startTime" gives
   * 8; adding or reordering names means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("diary", "person", "phoneNumber",
      "escapePhoneNumber", "prescription", "processId", "requestId", "service", "startTime",
      "supplyMode")

  private val simpleGenericAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "diary")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  private val prescriptionAdapter: JsonAdapter<RequestBookingDTO.PrescriptionDTO?> =
      moshi.adapter(RequestBookingDTO.PrescriptionDTO::class.java, emptySet(), "prescription")

  override fun fromJson(reader: JsonReader): RequestBookingDTO {
    var diary: SimpleGenericDTO? = null
    var person: SimpleGenericDTO? = null
    var phoneNumber: String? = null
    var escapePhoneNumber: String? = null
    var prescription: RequestBookingDTO.PrescriptionDTO? = null
    var processId: String? = null
    var requestId: String? = null
    var service: SimpleGenericDTO? = null
    var startTime: String? = null
    var supplyMode: SimpleGenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Several branches share an adapter, so the branch index alone decides which local receives
      // the value: index 7 stores into service even though index 0 uses the same adapter for
      // diary.
      when (reader.selectName(options)) {
        0 -> diary = simpleGenericAdapter.fromJson(reader)
        1 -> person = simpleGenericAdapter.fromJson(reader)
        2 -> phoneNumber = stringAdapter.fromJson(reader)
        3 -> escapePhoneNumber = stringAdapter.fromJson(reader)
        4 -> prescription = prescriptionAdapter.fromJson(reader)
        5 -> processId = stringAdapter.fromJson(reader)
        6 -> requestId = stringAdapter.fromJson(reader)
        7 -> service = simpleGenericAdapter.fromJson(reader)
        8 -> startTime = stringAdapter.fromJson(reader)
        9 -> supplyMode = simpleGenericAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key read more than once keeps its last value, because each branch simply overwrites its
    // local.
    return RequestBookingDTO(
        diary = diary,
        person = person,
        phoneNumber = phoneNumber,
        escapePhoneNumber = escapePhoneNumber,
        prescription = prescription,
        processId = processId,
        requestId = requestId,
        service = service,
        startTime = startTime,
        supplyMode = supplyMode
    )
  }

  /**
   * Keys are written in the options order regardless of the order in which they were read.
   */
  override fun toJson(writer: JsonWriter, value: RequestBookingDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("diary")
    simpleGenericAdapter.toJson(writer, value.diary)
    writer.name("person")
    simpleGenericAdapter.toJson(writer, value.person)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("escapePhoneNumber")
    stringAdapter.toJson(writer, value.escapePhoneNumber)
    writer.name("prescription")
    prescriptionAdapter.toJson(writer, value.prescription)
    writer.name("processId")
    stringAdapter.toJson(writer, value.processId)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("service")
    simpleGenericAdapter.toJson(writer, value.service)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("supplyMode")
    simpleGenericAdapter.toJson(writer, value.supplyMode)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RequestBookingDTO").append(')') }
}

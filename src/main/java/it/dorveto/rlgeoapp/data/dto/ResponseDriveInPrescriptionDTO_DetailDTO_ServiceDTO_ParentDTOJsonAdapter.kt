/*
 * Maps the ParentDTO nested directly in ServiceDTO to and from JSON, using the same twelve keys
 * and value types as the adapter for the ParentDTO under ChildrenDTO. fromJson fills nullable
 * locals key by key and constructs the DTO once the object closes, while toJson writes the keys
 * back in table order. The two value adapters are fetched from Moshi once, at construction, and
 * shared by every call.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionDTO_DetailDTO_ServiceDTO_ParentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "codeType",
      "defaultService", "deliveryPlaceRequired", "description", "directEntry", "extracup",
      "manageServiceSets", "mandatoryService", "name", "online", "preBookingEnable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "defaultService")

  override fun fromJson(reader: JsonReader):
      ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO {
    // Fails unless the next token opens an object; the endObject call after the loop consumes the
    // closing brace, so an enclosing list or object adapter resumes at the correct token.
    reader.beginObject()
    // Each local starts null, so any key the server omits reaches the constructor as null rather
    // than raising an error.
    var code: String? = null
    var codeType: String? = null
    var defaultService: Boolean? = null
    var deliveryPlaceRequired: Boolean? = null
    var description: String? = null
    var directEntry: Boolean? = null
    var extracup: Boolean? = null
    var manageServiceSets: Boolean? = null
    var mandatoryService: Boolean? = null
    var name: String? = null
    var online: Boolean? = null
    var preBookingEnable: Boolean? = null
    // hasNext turns false at the closing brace, so the loop visits each key once in whatever order
    // the input sends them.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> codeType = stringAdapter.fromJson(reader)
        2 -> defaultService = booleanAdapter.fromJson(reader)
        3 -> deliveryPlaceRequired = booleanAdapter.fromJson(reader)
        4 -> description = stringAdapter.fromJson(reader)
        5 -> directEntry = booleanAdapter.fromJson(reader)
        6 -> extracup = booleanAdapter.fromJson(reader)
        7 -> manageServiceSets = booleanAdapter.fromJson(reader)
        8 -> mandatoryService = booleanAdapter.fromJson(reader)
        9 -> name = stringAdapter.fromJson(reader)
        10 -> online = booleanAdapter.fromJson(reader)
        11 -> preBookingEnable = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the unknown value whole, including any nested array or object, so
          // selectName next sees a key again.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO(
        code = code,
        codeType = codeType,
        defaultService = defaultService,
        deliveryPlaceRequired = deliveryPlaceRequired,
        description = description,
        directEntry = directEntry,
        extracup = extracup,
        manageServiceSets = manageServiceSets,
        mandatoryService = mandatoryService,
        name = name,
        online = online,
        preBookingEnable = preBookingEnable
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is passed to the writer even when its property is null, always in the options
    // order, so the output key order does not depend on the input order.
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("codeType")
    stringAdapter.toJson(writer, value.codeType)
    writer.name("defaultService")
    booleanAdapter.toJson(writer, value.defaultService)
    writer.name("deliveryPlaceRequired")
    booleanAdapter.toJson(writer, value.deliveryPlaceRequired)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("directEntry")
    booleanAdapter.toJson(writer, value.directEntry)
    writer.name("extracup")
    booleanAdapter.toJson(writer, value.extracup)
    writer.name("manageServiceSets")
    booleanAdapter.toJson(writer, value.manageServiceSets)
    writer.name("mandatoryService")
    booleanAdapter.toJson(writer, value.mandatoryService)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("online")
    booleanAdapter.toJson(writer, value.online)
    writer.name("preBookingEnable")
    booleanAdapter.toJson(writer, value.preBookingEnable)
    writer.endObject()
  }

  /**
   * Capacity 83 equals 21 characters of prefix, 61 of type path and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(83) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO").append(')')
    }
}

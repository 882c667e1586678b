/*
 * Converts between a JSON object and ResponseDriveInPatientDTO.PatientDTO.ServiceDTO using Moshi.
 * The constructor builds one delegate adapter per value type, and fromJson and toJson send every
 * property through those delegates. Reading matches each key against a fixed name table, keeps the
 * values in nullable locals and builds the object only once the closing brace is reached. Writing
 * emits the properties in the same table order. The adapter keeps no state between calls, so one
 * instance can serve repeated reads and writes.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

public class ResponseDriveInPatientDTO_PatientDTO_ServiceDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInPatientDTO.PatientDTO.ServiceDTO>() {
  /**
   * Each position in this table is the number that selectName returns for that key in fromJson, so
   * "bestAvailabilityDate" is 0 and "admission" is 12. Inserting a name in the middle shifts every
   * later index, and each later branch would then have to be renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bestAvailabilityDate",
      "bestAvailabilityDiary", "code", "deliveryPlace", "directEntry", "id", "name",
      "orderPlacedId", "prescription", "requestId", "rurDuplicated", "specialization", "admission")

  /**
   * This one String delegate serves six properties: bestAvailabilityDate, code, id, name,
   * requestId and rurDuplicated.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bestAvailabilityDate")

  /**
   * Shared by bestAvailabilityDiary and deliveryPlace, which are both GenericDTO.
   */
  private val genericAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "bestAvailabilityDiary")

  /**
   * The boxed Boolean type (javaObjectType) is requested so that the delegate matches the nullable
   * Boolean? property rather than the primitive boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "directEntry")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "orderPlacedId")

  private val prescriptionAdapter: JsonAdapter<BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO>
      = moshi.adapter(BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(),
      "prescription")

  private val specializationAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "specialization")

  private val admissionAdapter: JsonAdapter<BookingConfirmantionDTO.ServiceDTO.AdmissionDTO> =
      moshi.adapter(BookingConfirmantionDTO.ServiceDTO.AdmissionDTO::class.java, emptySet(),
      "admission")

  public override fun fromJson(reader: JsonReader): ResponseDriveInPatientDTO.PatientDTO.ServiceDTO? {
    // Every local starts as null, so a key that is missing from the input leaves the matching
    // constructor argument null instead of failing.
    var bestAvailabilityDate: String? = null
    var bestAvailabilityDiary: GenericDTO? = null
    var code: String? = null
    var deliveryPlace: GenericDTO? = null
    var directEntry: Boolean? = null
    var id: String? = null
    var name: String? = null
    var orderPlacedId: Int? = null
    var prescription: BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO? = null
    var requestId: String? = null
    var rurDuplicated: String? = null
    var specialization: SimpleGenericDTO? = null
    var admission: BookingConfirmantionDTO.ServiceDTO.AdmissionDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If the same key appears twice, the later value overwrites the earlier one:
      // {"code":"A","code":"B"} gives code "B".
      when (reader.selectName(options)) {
        0 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
        1 -> bestAvailabilityDiary = genericAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> deliveryPlace = genericAdapter.fromJson(reader)
        4 -> directEntry = booleanAdapter.fromJson(reader)
        5 -> id = stringAdapter.fromJson(reader)
        6 -> name = stringAdapter.fromJson(reader)
        7 -> orderPlacedId = integerAdapter.fromJson(reader)
        8 -> prescription = prescriptionAdapter.fromJson(reader)
        9 -> requestId = stringAdapter.fromJson(reader)
        10 -> rurDuplicated = stringAdapter.fromJson(reader)
        11 -> specialization = specializationAdapter.fromJson(reader)
        12 -> admission = admissionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed because selectName consumes no name when it returns -1. The name
          // and then its whole value, including any nested object or array, must be skipped to
          // leave the reader on the next key.
          reader.skipValue()
        }
      }
    }
    // The constructor runs only after endObject has confirmed that the object closed, so a partly
    // read object never produces an instance.
    reader.endObject()
    return ResponseDriveInPatientDTO.PatientDTO.ServiceDTO(
        bestAvailabilityDate = bestAvailabilityDate,
        bestAvailabilityDiary = bestAvailabilityDiary,
        code = code,
        deliveryPlace = deliveryPlace,
        directEntry = directEntry,
        id = id,
        name = name,
        orderPlacedId = orderPlacedId,
        prescription = prescription,
        requestId = requestId,
        rurDuplicated = rurDuplicated,
        specialization = specialization,
        admission = admission
    )
  }

  public override fun toJson(writer: JsonWriter, value: ResponseDriveInPatientDTO.PatientDTO.ServiceDTO?) {
    // A null value throws instead of being written as JSON null, and the message points to
    // nullSafe() as the way to accept null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in option-table order, whatever order they had on input, and unknown keys
    // that fromJson skipped are not written back.
    writer.beginObject()
    writer.name("bestAvailabilityDate")
    stringAdapter.toJson(writer, value.bestAvailabilityDate)
    writer.name("bestAvailabilityDiary")
    genericAdapter.toJson(writer, value.bestAvailabilityDiary)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("deliveryPlace")
    genericAdapter.toJson(writer, value.deliveryPlace)
    writer.name("directEntry")
    booleanAdapter.toJson(writer, value.directEntry)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("orderPlacedId")
    integerAdapter.toJson(writer, value.orderPlacedId)
    writer.name("prescription")
    prescriptionAdapter.toJson(writer, value.prescription)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("rurDuplicated")
    stringAdapter.toJson(writer, value.rurDuplicated)
    writer.name("specialization")
    specializationAdapter.toJson(writer, value.specialization)
    writer.name("admission")
    admissionAdapter.toJson(writer, value.admission)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInPatientDTO.PatientDTO.ServiceDTO)"
}

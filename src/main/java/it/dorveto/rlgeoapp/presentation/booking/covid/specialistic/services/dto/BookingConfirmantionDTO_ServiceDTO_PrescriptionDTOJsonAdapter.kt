/*
 * Converts the prescription nested in a service of a booking confirmation to and from a JSON
 * object with Moshi. No property is required, and an explicit null is never rejected. Four
 * delegate adapters are built once from the Moshi instance and reused for every field of the same
 * type. fromJson routes each key through selectName to the matching delegate, and toJson writes
 * all eleven names in a fixed order.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleIntegerGenericDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO

class BookingConfirmantionDTO_ServiceDTO_PrescriptionDTOJsonAdapter(moshi: Moshi) :
  JsonAdapter<PrescriptionDTO>() {
  /**
   * selectName returns a name's position in this list, and the numbered branches in fromJson
   * depend on that position. Reordering or inserting a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "compliationType",
      "dateOfCompletion", "doctor", "doctorFiscalCode", "doctorType", "exemption", "moduleType",
      "nre", "priority", "suggested")

  /**
   * This adapter is shared by code, doctorFiscalCode, doctorType, exemption and moduleType, which
   * all have the SimpleGenericDTO type.
   */
  private val codeAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter<SimpleGenericDTO>(
      SimpleGenericDTO::class.java, emptySet(), "code")

  /**
   * This adapter also handles suggested, which has the same type.
   */
  private val compliationTypeAdapter: JsonAdapter<SimpleIntegerGenericDTO> =
      moshi.adapter<SimpleIntegerGenericDTO>(SimpleIntegerGenericDTO::class.java, emptySet(),
      "compliationType")

  /**
   * This adapter also handles nre, the other String? property.
   */
  private val dateOfCompletionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "dateOfCompletion")

  /**
   * This adapter also handles priority.
   */
  private val doctorAdapter: JsonAdapter<GenericDTO> = moshi.adapter<GenericDTO>(GenericDTO::class.java,
      emptySet(), "doctor")

  override fun fromJson(reader: JsonReader): PrescriptionDTO {
    reader.beginObject()
    var code: SimpleGenericDTO? = null
    var compliationType: SimpleIntegerGenericDTO? = null
    var dateOfCompletion: String? = null
    var doctor: GenericDTO? = null
    var doctorFiscalCode: SimpleGenericDTO? = null
    var doctorType: SimpleGenericDTO? = null
    var exemption: SimpleGenericDTO? = null
    var moduleType: SimpleGenericDTO? = null
    var nre: String? = null
    var priority: GenericDTO? = null
    var suggested: SimpleIntegerGenericDTO? = null
    // Keys may come in any order. If a key appears twice, the later value overwrites the earlier
    // one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so an explicit JSON null and a missing key both leave the
        // property null.
        0 -> code = codeAdapter.fromJson(reader)
        1 -> compliationType = compliationTypeAdapter.fromJson(reader)
        2 -> dateOfCompletion = dateOfCompletionAdapter.fromJson(reader)
        3 -> doctor = doctorAdapter.fromJson(reader)
        4 -> doctorFiscalCode = codeAdapter.fromJson(reader)
        5 -> doctorType = codeAdapter.fromJson(reader)
        6 -> exemption = codeAdapter.fromJson(reader)
        7 -> moduleType = codeAdapter.fromJson(reader)
        8 -> nre = dateOfCompletionAdapter.fromJson(reader)
        9 -> priority = doctorAdapter.fromJson(reader)
        10 -> suggested = compliationTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together with skipName, this drops a whole unknown name/value pair, so extra keys in
          // the input do not make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared is passed to the constructor as null.
    return PrescriptionDTO(
        code = code,
        compliationType = compliationType,
        dateOfCompletion = dateOfCompletion,
        doctor = doctor,
        doctorFiscalCode = doctorFiscalCode,
        doctorType = doctorType,
        exemption = exemption,
        moduleType = moduleType,
        nre = nre,
        priority = priority,
        suggested = suggested
    )
  }

  override fun toJson(writer: JsonWriter, value_: PrescriptionDTO?) {
    // Only a null top-level value is rejected. Null properties inside the object are still handed
    // to their delegates below.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are emitted in the same order as the options list. Whether a null value shows up in
    // the output is left to the delegate and the writer.
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.name("compliationType")
    compliationTypeAdapter.toJson(writer, value_.compliationType)
    writer.name("dateOfCompletion")
    dateOfCompletionAdapter.toJson(writer, value_.dateOfCompletion)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value_.doctor)
    writer.name("doctorFiscalCode")
    codeAdapter.toJson(writer, value_.doctorFiscalCode)
    writer.name("doctorType")
    codeAdapter.toJson(writer, value_.doctorType)
    writer.name("exemption")
    codeAdapter.toJson(writer, value_.exemption)
    writer.name("moduleType")
    codeAdapter.toJson(writer, value_.moduleType)
    writer.name("nre")
    dateOfCompletionAdapter.toJson(writer, value_.nre)
    writer.name("priority")
    doctorAdapter.toJson(writer, value_.priority)
    writer.name("suggested")
    compliationTypeAdapter.toJson(writer, value_.suggested)
    writer.endObject()
  }

  /**
   * The capacity 72 is the exact length of the result: 21 characters for the prefix, 50 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(")
      append("BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO")
      append(')')
    }
}

/*
 * Turns PatientDTO objects into JSON and back, mixing three kinds of values: a nested
 * SimpleGenericDTO for the birth place, five strings and one Boolean flag. Each value is handed to
 * the adapter for its type, all three fetched once from Moshi when this adapter is built, so
 * birthPlace is decoded by whatever adapter Moshi supplies for SimpleGenericDTO. Missing keys stay
 * null and unknown ones are skipped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionDTO_PatientDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionDTO.PatientDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("birthPlace", "description",
      "firstName", "id", "lastName", "name", "validationRequired")

  /**
   * The nested object is read and written entirely by this delegate; this class never touches the
   * birthPlace fields itself.
   */
  private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "birthPlace")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Boxed Boolean type, so the adapter fits the nullable validationRequired property.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "validationRequired")

  override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO.PatientDTO {
    reader.beginObject()
    var birthPlace: SimpleGenericDTO? = null
    var description: String? = null
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    var name: String? = null
    var validationRequired: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> birthPlace = simpleGenericDTOAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        2 -> firstName = stringAdapter.fromJson(reader)
        3 -> id = stringAdapter.fromJson(reader)
        4 -> lastName = stringAdapter.fromJson(reader)
        5 -> name = stringAdapter.fromJson(reader)
        6 -> validationRequired = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must run before the return so the reader sits after this object when control goes
    // back to the caller.
    reader.endObject()
    return ResponseDriveInPrescriptionDTO.PatientDTO(
        birthPlace = birthPlace,
        description = description,
        firstName = firstName,
        id = id,
        lastName = lastName,
        name = name,
        validationRequired = validationRequired
    )
  }

  /**
   * Field order in the output follows the options table, birthPlace first and validationRequired
   * last, with birthPlace written through the same delegate that read it.
   */
  override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionDTO.PatientDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("birthPlace")
    simpleGenericDTOAdapter.toJson(writer, value.birthPlace)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("validationRequired")
    booleanAdapter.toJson(writer, value.validationRequired)
    writer.endObject()
  }

  /**
   * 63 = 21 for the prefix + 41 for the type path + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionDTO.PatientDTO").append(')')
    }
}

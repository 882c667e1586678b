/*
 * Reads and writes DoctorDTO JSON objects, whose seven properties are all strings and all go
 * through one String adapter taken from Moshi at construction. fromJson keeps only keys from the
 * options table, leaving the rest null, and toJson writes all seven back in that table's order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionDTO_DoctorDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionDTO.DoctorDTO>() {
  /**
   * Indexes 0 to 6 here are the values selectName returns for the when branches below; reordering
   * one list without the other assigns values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "firstName", "fiscalCode",
      "id", "lastName", "name", "regionalCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO.DoctorDTO {
    reader.beginObject()
    var code: String? = null
    var firstName: String? = null
    var fiscalCode: String? = null
    var id: String? = null
    var lastName: String? = null
    var name: String? = null
    var regionalCode: String? = null
    while (reader.hasNext()) {
      // Example: {"id":"7","lastName":"R","id":"9"} yields id "9" and lastName "R", because a
      // repeated key simply overwrites the earlier local.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> firstName = stringAdapter.fromJson(reader)
        2 -> fiscalCode = stringAdapter.fromJson(reader)
        3 -> id = stringAdapter.fromJson(reader)
        4 -> lastName = stringAdapter.fromJson(reader)
        5 -> name = stringAdapter.fromJson(reader)
        6 -> regionalCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDriveInPrescriptionDTO.DoctorDTO(
        code = code,
        firstName = firstName,
        fiscalCode = fiscalCode,
        id = id,
        lastName = lastName,
        name = name,
        regionalCode = regionalCode
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionDTO.DoctorDTO?) {
    // A null DoctorDTO raises NullPointerException here instead of producing JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("fiscalCode")
    stringAdapter.toJson(writer, value.fiscalCode)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("regionalCode")
    stringAdapter.toJson(writer, value.regionalCode)
    writer.endObject()
  }

  /**
   * 62 = 21 for the prefix + 40 for the type path + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionDTO.DoctorDTO").append(')')
    }
}

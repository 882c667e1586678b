/*
 * Converts a DoctorDTO to and from a JSON object with the keys id, firstName and lastName, all
 * read and written through a single String adapter. The JSON key firstName maps to the property
 * name in both directions, so renaming either side needs matching changes in fromJson and toJson.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseCovidVaccinePdSDTO_ContentDTO_DoctorDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName", "lastName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Capacity 69 is the exact length of the result: 21 for the prefix, 47 for the class path and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO")
      append(')') }

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO {
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> firstName = stringAdapter.fromJson(reader)
        2 -> lastName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys stay null; for example {"firstName":"A"} yields id null, name "A" and lastName
    // null.
    return ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO(
        id = id,
        name = firstName,
        lastName = lastName
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("firstName")
    // The property name is written back under the JSON key firstName so that the output parses
    // again through fromJson.
    stringAdapter.toJson(writer, value.name)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.endObject()
  }
}

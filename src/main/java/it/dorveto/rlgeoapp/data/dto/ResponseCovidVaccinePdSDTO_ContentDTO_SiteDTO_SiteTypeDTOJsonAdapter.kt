/*
 * Converts a SiteTypeDTO to and from a JSON object with the string keys id, name and code, which
 * keep the same spelling on both sides. Parsing fills nullable locals in whatever order the keys
 * arrive and builds the instance after endObject. Writing always emits the three keys in the order
 * id, name, code.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseCovidVaccinePdSDTO_ContentDTO_SiteDTO_SiteTypeDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO>() {
  /**
   * Index order here drives the when branches: id is 0, name is 1 and code is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Capacity 79 is 21 for the prefix, 57 for the class path and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(79) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO")
      append(')') }

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO {
    var id: String? = null
    var name: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key, such as two code entries, keeps the later value, since each branch
    // overwrites its local.
    return ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO(
        id = id,
        name = name,
        code = code
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}

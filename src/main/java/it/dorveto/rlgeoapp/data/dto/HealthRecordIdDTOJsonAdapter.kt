/*
 * Reads and writes a HealthRecordIdDTO, whose JSON object carries a code array of strings, a name
 * string and a localized title. The JSON key code is singular while the property is codes, so
 * fromJson and toJson must both keep that mapping. All three fields are nullable: missing keys
 * stay null and unknown keys are skipped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HealthRecordIdDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HealthRecordIdDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "title")

  /**
   * Built from a parameterized List<String> type, so Moshi picks a String adapter for the
   * elements. A JSON null array gives null, not an empty list.
   */
  private val codesAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "codes")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")
  override fun fromJson(reader: JsonReader): HealthRecordIdDTO {
    var codes: List<String>? = null
    var name: String? = null
    var title: LocalizedText? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> codes = codesAdapter.fromJson(reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> title = localizedTextAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HealthRecordIdDTO(
        codes = codes,
        name = name,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthRecordIdDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codesAdapter.toJson(writer, value.codes)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("title")
    localizedTextAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(HealthRecordIdDTO)"
}

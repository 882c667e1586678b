/*
 * Reads and writes a HealthRecordsFilterDTO, a tree node with a localized title, a list of code
 * strings under the key codes, and a list of child filters. Children are decoded by the adapter
 * Moshi holds for the same DTO type, so nesting depth follows the JSON and every level goes
 * through the same read and write steps. A node without a children key gets a null children list,
 * not an empty one.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HealthRecordsFilterDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HealthRecordsFilterDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("title", "codes", "children")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val loincCodesAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "loincCodes")

  /**
   * The element type is HealthRecordsFilterDTO itself, so a children array recurses into Moshi's
   * adapter for that type. For example, {"children":[{"children":[]}]} yields a node with one
   * child whose children list is empty.
   */
  private val childrenAdapter: JsonAdapter<List<HealthRecordsFilterDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HealthRecordsFilterDTO::class.java),
          emptySet(), "children")

  private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")
  override fun fromJson(reader: JsonReader): HealthRecordsFilterDTO {
    var title: LocalizedText? = null
    var loincCodes: List<String>? = null
    var children: List<HealthRecordsFilterDTO>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = localizedTextAdapter.fromJson(reader)
        // The JSON key codes feeds loincCodes, and toJson writes it back under codes.
        1 -> loincCodes = loincCodesAdapter.fromJson(reader)
        2 -> children = childrenAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HealthRecordsFilterDTO(
        title = title,
        loincCodes = loincCodes,
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthRecordsFilterDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    localizedTextAdapter.toJson(writer, value.title)
    writer.name("codes")
    loincCodesAdapter.toJson(writer, value.loincCodes)
    writer.name("children")
    childrenAdapter.toJson(writer, value.children)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(HealthRecordsFilterDTO)"
}

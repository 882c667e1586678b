/*
 * Reads and writes a GenericDTO as a JSON object of two nullable strings, id and name, both
 * handled by one String adapter. Missing keys stay null and unknown keys are skipped. toJson
 * always emits id before name, whatever order the input had.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GenericDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GenericDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): GenericDTO {
    var id: String? = null
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        // The name key reuses idAdapter, which keeps no per-field state, so one instance serves
        // both fields.
        1 -> name = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenericDTO(
        id = id,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: GenericDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    idAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GenericDTO)"
}

/*
 * Maps ResponseHealthRecordDocumentDTO.AttributeDTO to and from a JSON object with the string
 * members name, type and value. A single String adapter from Moshi handles all three. Members not
 * in the option table are skipped, and missing ones stay null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.AttributeDTO

public class ResponseHealthRecordDocumentDTO_AttributeDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AttributeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "value")

  /**
   * Named after the first property but shared by name, type and value.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): AttributeDTO {
    reader.beginObject()
    var name: String? = null
    var type: String? = null
    // This local holds the attribute's own value property; it is separate from the value parameter
    // of toJson.
    var value: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader)
        1 -> type = nameAdapter.fromJson(reader)
        // Index 2 matches "value" in the option table above.
        2 -> value = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AttributeDTO(
        name = name,
        type = type,
        value = value
    )
  }

  public override fun toJson(writer: JsonWriter, value: AttributeDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("type")
    nameAdapter.toJson(writer, value.type)
    writer.name("value")
    nameAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Capacity 66 equals 21 + 44 + 1: the prefix, the qualified DTO name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ResponseHealthRecordDocumentDTO.AttributeDTO")
      append(')') }
}

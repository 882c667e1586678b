/*
 * Maps a ServiceGroupDTO to and from a JSON object with the members id, name and type. fromJson
 * matches names against the option table, collects values into nullable locals and builds the DTO,
 * leaving missing members null. toJson writes the same three names in the same order. One String
 * adapter serves both text fields.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO.ServiceGroupDTO

public class ResponseBookingDTO_ServiceGroupDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ServiceGroupDTO>() {
  /**
   * 56 = 21 for the prefix + 34 for "ResponseBookingDTO.ServiceGroupDTO" + 1 for ')'.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ResponseBookingDTO.ServiceGroupDTO").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")

  /**
   * This adapter also reads and writes name.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "id")

  /**
   * javaObjectType requests the boxed Integer adapter, which keeps type nullable end to end.
   */
  private val typeAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
      emptySet(), "type")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): ServiceGroupDTO {
    var id: String? = null
    var name: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        // name is a String like id, so it reuses idAdapter.
        1 -> name = idAdapter.fromJson(reader)
        2 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServiceGroupDTO(
        id = id,
        name = name,
        type = type
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: ServiceGroupDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    idAdapter.toJson(writer, value.name)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}

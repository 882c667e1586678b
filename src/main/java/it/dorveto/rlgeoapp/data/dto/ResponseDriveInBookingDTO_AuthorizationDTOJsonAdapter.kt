/*
 * Reads and writes the three flags delete, manage and update of an AuthorizationDTO, skipping any
 * other JSON member. fromJson fills three nullable locals by matching names against the options
 * table and then builds the DTO, while toJson emits the same three names in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInBookingDTO.AuthorizationDTO

class ResponseDriveInBookingDTO_AuthorizationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthorizationDTO>() {
  /**
   * Indices 0, 1 and 2 match delete, manage and update in the when of fromJson, so the order here
   * and there must agree.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delete", "manage", "update")

  /**
   * One boxed Boolean adapter serves all three flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delete")

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInBookingDTO.AuthorizationDTO)"

  public override fun fromJson(reader: JsonReader): AuthorizationDTO {
    reader.beginObject()
    var delete: Boolean? = null
    var manage: Boolean? = null
    var update: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> delete = booleanAdapter.fromJson(reader)
        1 -> manage = booleanAdapter.fromJson(reader)
        2 -> update = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Absent or null flags reach the constructor as null, and a repeated name keeps its last
    // value.
    reader.endObject()
    return AuthorizationDTO(
        delete = delete,
        manage = manage,
        update = update
    )
  }

  public override fun toJson(writer: JsonWriter, value: AuthorizationDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delete")
    booleanAdapter.toJson(writer, value.delete)
    writer.name("manage")
    booleanAdapter.toJson(writer, value.manage)
    writer.name("update")
    booleanAdapter.toJson(writer, value.update)
    writer.endObject()
  }
}

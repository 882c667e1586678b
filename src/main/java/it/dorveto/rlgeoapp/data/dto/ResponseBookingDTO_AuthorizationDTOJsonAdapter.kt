/*
 * Converts AuthorizationDTO's three Boolean flags, delete, manage and update, to and from a JSON
 * object through one shared boxed Boolean adapter. Reading leaves absent keys null and skips
 * unknown ones. Writing always emits all three names in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseBookingDTO_AuthorizationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseBookingDTO.AuthorizationDTO>() {
  /**
   * Positions 0, 1 and 2 are the branch numbers in fromJson, so this list and the branches must
   * stay in step.
   */
  val options: JsonReader.Options = JsonReader.Options.of("delete", "manage", "update")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delete")

  override fun fromJson(reader: JsonReader): ResponseBookingDTO.AuthorizationDTO {
    var delete: Boolean? = null
    var manage: Boolean? = null
    var update: Boolean? = null
    reader.beginObject()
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
    reader.endObject()
    return ResponseBookingDTO.AuthorizationDTO(
        delete = delete,
        manage = manage,
        update = update
    )
  }

  /**
   * Throws on a null DTO; a null authorization must be written through a nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value: ResponseBookingDTO.AuthorizationDTO?) {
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

  /**
   * 57 is 21 for "GeneratedJsonAdapter(" plus 35 for "ResponseBookingDTO.AuthorizationDTO" plus 1
   * for ')'.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ResponseBookingDTO.AuthorizationDTO").append(')') }
}

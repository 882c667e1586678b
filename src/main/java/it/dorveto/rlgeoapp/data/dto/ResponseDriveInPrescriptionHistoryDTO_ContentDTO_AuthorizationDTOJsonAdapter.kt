/*
 * Converts AuthorizationDTO, a flat object of three nullable Boolean flags named delete, manage
 * and update, to and from JSON. Reading matches keys by their index in options, skips unknown keys
 * and leaves absent ones null. Writing emits all three keys in a fixed order and rejects a null
 * DTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionHistoryDTO_ContentDTO_AuthorizationDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO>() {
  /**
   * Indices 0 to 2 must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delete", "manage", "update")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delete")

  /**
   * The capacity of 87 equals the label length: 21 characters of prefix, 65 for the type name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(87) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO")
      append(')')
    }

  override fun fromJson(reader: JsonReader):
      ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO {
    reader.beginObject()
    var delete: Boolean? = null
    var manage: Boolean? = null
    var update: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> delete = this.booleanAdapter.fromJson(reader)
        1 -> manage = this.booleanAdapter.fromJson(reader)
        2 -> update = this.booleanAdapter.fromJson(reader)
        -1 -> {
          // The name is skipped first because selectName returned -1 without consuming it. The
          // value is then skipped along with any nested content.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO(
        delete = delete,
        manage = manage,
        update = update
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delete")
    this.booleanAdapter.toJson(writer, value.delete)
    writer.name("manage")
    this.booleanAdapter.toJson(writer, value.manage)
    writer.name("update")
    this.booleanAdapter.toJson(writer, value.update)
    writer.endObject()
  }
}

/*
 * Maps ResponseHealthRecordDetailDTO to and from a JSON object with six keys. Nested values go to
 * adapters obtained from the Moshi instance: lists of attachments and document items, a metadata
 * object, an Int parts count and two strings. fromJson gathers each recognized key into a nullable
 * local, discards unknown keys together with their values, and constructs the DTO only after the
 * object is closed. toJson writes every key in the same fixed order, with null for absent
 * properties.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResponseHealthRecordDetailDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordDetailDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attachments", "content", "items",
      "metadata", "parts", "reference")

  /**
   * Built from a parameterized List type, so Moshi resolves a list adapter whose elements go
   * through the AttachmentDTO adapter. The items field below works the same way for
   * DocumentItemDTO.
   */
  private val listOfAttachmentDTOAdapter: JsonAdapter<List<ResponseHealthRecordDetailDTO.AttachmentDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseHealthRecordDetailDTO.AttachmentDTO::class.java), emptySet(), "attachments")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val listOfDocumentItemDTOAdapter: JsonAdapter<List<ResponseHealthRecordDetailDTO.DocumentItemDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseHealthRecordDetailDTO.DocumentItemDTO::class.java), emptySet(), "items")

  private val documentDTOAdapter: JsonAdapter<ResponseHealthRecordDocumentDTO?> =
      moshi.adapter(ResponseHealthRecordDocumentDTO::class.java, emptySet(), "metadata")

  /**
   * Uses the boxed Integer class, so a JSON null reads as null rather than failing.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "parts")

  public override fun fromJson(reader: JsonReader): ResponseHealthRecordDetailDTO {
    var attachments: List<ResponseHealthRecordDetailDTO.AttachmentDTO>? = null
    var content: String? = null
    var items: List<ResponseHealthRecordDetailDTO.DocumentItemDTO>? = null
    var metadata: ResponseHealthRecordDocumentDTO? = null
    var parts: Int? = null
    var reference: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attachments = listOfAttachmentDTOAdapter.fromJson(reader)
        1 -> content = stringAdapter.fromJson(reader)
        // An exception thrown by the element adapter for any item propagates out of this call, so
        // one bad element fails the whole detail object.
        2 -> items = listOfDocumentItemDTOAdapter.fromJson(reader)
        3 -> metadata = documentDTOAdapter.fromJson(reader)
        // A number that is not an exact int, such as 2.5, makes the reader throw.
        4 -> parts = intAdapter.fromJson(reader)
        5 -> reference = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseHealthRecordDetailDTO(
        attachments = attachments,
        content = content,
        items = items,
        metadata = metadata,
        parts = parts,
        reference = reference
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ResponseHealthRecordDetailDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachments")
    this.listOfAttachmentDTOAdapter.toJson(writer, `value`.attachments)
    writer.name("content")
    this.stringAdapter.toJson(writer, `value`.content)
    writer.name("items")
    this.listOfDocumentItemDTOAdapter.toJson(writer, `value`.items)
    writer.name("metadata")
    this.documentDTOAdapter.toJson(writer, `value`.metadata)
    writer.name("parts")
    this.intAdapter.toJson(writer, `value`.parts)
    writer.name("reference")
    this.stringAdapter.toJson(writer, `value`.reference)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseHealthRecordDetailDTO)"
}

/*
 * Reads and writes ResponseHealthRecordDocumentDTO.DocumentIDDTO as a JSON object with three
 * string members: authorityId, iud and repositoryId. One String adapter obtained from Moshi serves
 * all three. Both directions use the names exactly as spelled in the option table, so JSON keys
 * must match them, including case.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.DocumentIDDTO

public class ResponseHealthRecordDocumentDTO_DocumentIDDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentIDDTO>() {
  /**
   * The key is "iud" exactly as spelled here; the when branches test the indices 0 authorityId, 1
   * iud and 2 repositoryId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authorityId", "iud",
      "repositoryId")

  /**
   * Shared by all three String properties.
   */
  private val authorityIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authorityId")

  public override fun fromJson(reader: JsonReader): DocumentIDDTO {
    reader.beginObject()
    var authorityId: String? = null
    var iud: String? = null
    var repositoryId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> authorityId = authorityIdAdapter.fromJson(reader)
        1 -> iud = authorityIdAdapter.fromJson(reader)
        2 -> repositoryId = authorityIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unread name and then its value, whatever its shape.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DocumentIDDTO(
        authorityId = authorityId,
        iud = iud,
        repositoryId = repositoryId
    )
  }

  /**
   * All three names are written even when their values are null; the writer's serializeNulls
   * setting decides whether null pairs are emitted.
   */
  public override fun toJson(writer: JsonWriter, value: DocumentIDDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorityId")
    authorityIdAdapter.toJson(writer, value.authorityId)
    writer.name("iud")
    authorityIdAdapter.toJson(writer, value.iud)
    writer.name("repositoryId")
    authorityIdAdapter.toJson(writer, value.repositoryId)
    writer.endObject()
  }

  /**
   * Capacity 67 is 21 + 45 + 1 characters, the exact length of the result.
   */
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ResponseHealthRecordDocumentDTO.DocumentIDDTO")
      append(')') }
}

/*
 * Reads and writes the AttachmentDTO nested in ResponseHealthRecordDetailDTO as a flat JSON object
 * of eleven keys. Nine keys are strings read through one shared String adapter. The other two,
 * parts and size, are Ints read through one Integer adapter, and both adapters are taken from
 * Moshi when this one is built. fromJson stores each recognized key in a nullable local, skips any
 * other key and its value, and builds the DTO once the object closes, so every property may be
 * null. toJson emits all eleven keys in the order of the options list.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO.AttachmentDTO

public class ResponseHealthRecordDetailDTO_AttachmentDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordDetailDTO.AttachmentDTO>() {
  /**
   * selectName returns the index of the matched name in this list, and the when branches in
   * fromJson are numbered 0 to 10 to match it. Reordering or inserting a name here shifts every
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "description", "digest",
      "digestAlgorithm", "id", "mimeType", "name", "parts", "reference", "size", "url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "parts")

  public override fun fromJson(reader: JsonReader): AttachmentDTO {
    var content: String? = null
    var description: String? = null
    var digest: String? = null
    var digestAlgorithm: String? = null
    var id: String? = null
    var mimeType: String? = null
    var name: String? = null
    var parts: Int? = null
    var reference: String? = null
    var size: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        2 -> digest = stringAdapter.fromJson(reader)
        3 -> digestAlgorithm = stringAdapter.fromJson(reader)
        4 -> id = stringAdapter.fromJson(reader)
        5 -> mimeType = stringAdapter.fromJson(reader)
        6 -> name = stringAdapter.fromJson(reader)
        7 -> parts = intAdapter.fromJson(reader)
        8 -> reference = stringAdapter.fromJson(reader)
        // size is held as an Int, so a value above 2147483647 or one with a fraction makes the
        // reader throw instead of returning a number.
        9 -> size = intAdapter.fromJson(reader)
        10 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AttachmentDTO(
        content = content,
        description = description,
        digest = digest,
        digestAlgorithm = digestAlgorithm,
        id = id,
        mimeType = mimeType,
        name = name,
        parts = parts,
        reference = reference,
        size = size,
        url = url
    )
  }

  /**
   * A null DTO is rejected rather than written as JSON null. Callers that need null must wrap this
   * adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, `value`: AttachmentDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    this.stringAdapter.toJson(writer, `value`.content)
    writer.name("description")
    this.stringAdapter.toJson(writer, `value`.description)
    writer.name("digest")
    this.stringAdapter.toJson(writer, `value`.digest)
    writer.name("digestAlgorithm")
    this.stringAdapter.toJson(writer, `value`.digestAlgorithm)
    writer.name("id")
    this.stringAdapter.toJson(writer, `value`.id)
    writer.name("mimeType")
    this.stringAdapter.toJson(writer, `value`.mimeType)
    writer.name("name")
    this.stringAdapter.toJson(writer, `value`.name)
    writer.name("parts")
    this.intAdapter.toJson(writer, `value`.parts)
    writer.name("reference")
    this.stringAdapter.toJson(writer, `value`.reference)
    writer.name("size")
    this.intAdapter.toJson(writer, `value`.size)
    writer.name("url")
    this.stringAdapter.toJson(writer, `value`.url)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(ResponseHealthRecordDetailDTO.AttachmentDTO)"
}

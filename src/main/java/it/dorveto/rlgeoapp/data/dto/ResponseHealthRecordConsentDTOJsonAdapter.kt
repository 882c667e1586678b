package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ResponseHealthRecordConsentDTO through the single JSON name "permitDiffusion";
 * any other name in the input is dropped.
 */
public class ResponseHealthRecordConsentDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordConsentDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("permitDiffusion")

  private val diffusionAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "diffusion")

  /**
   * A missing "permitDiffusion" and an explicit JSON null both give permitDiffusion = null, so the
   * two cases cannot be told apart after parsing.
   */
  public override fun fromJson(reader: JsonReader): ResponseHealthRecordConsentDTO {
    var permitDiffusion: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> permitDiffusion = diffusionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseHealthRecordConsentDTO(
        permitDiffusion = permitDiffusion
    )
  }

  /**
   * Always writes "permitDiffusion", emitting JSON null when the property is null, whether or not
   * the writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, `value`: ResponseHealthRecordConsentDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("permitDiffusion")
    this.diffusionAdapter.toJson(writer, `value`.permitDiffusion)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(ResponseHealthRecordConsentDTO)"
}

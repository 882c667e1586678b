package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ResponseHealthRecordConsentDTO through its four "permit*" JSON names; any other
 * name in the input is dropped.
 */
public class ResponseHealthRecordConsentDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordConsentDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("permitDiffusion",
      "permitProfilassiInt", "permitPrevenzioneSSN", "permitPrevenzioneMDS")

  private val diffusionAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "diffusion")

  /**
   * A missing key and an explicit JSON null both give null, so the two cases cannot be told apart
   * after parsing.
   */
  public override fun fromJson(reader: JsonReader): ResponseHealthRecordConsentDTO {
    var permitDiffusion: Boolean? = null
    var permitProfilassiInt: Boolean? = null
    var permitPrevenzioneSSN: Boolean? = null
    var permitPrevenzioneMDS: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> permitDiffusion = diffusionAdapter.fromJson(reader)
        1 -> permitProfilassiInt = diffusionAdapter.fromJson(reader)
        2 -> permitPrevenzioneSSN = diffusionAdapter.fromJson(reader)
        3 -> permitPrevenzioneMDS = diffusionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseHealthRecordConsentDTO(
        treatment = permitDiffusion,
        profilassiInt = permitProfilassiInt,
        prevenzioneSSN = permitPrevenzioneSSN,
        prevenzioneMDS = permitPrevenzioneMDS
    )
  }

  /**
   * Always writes all four keys, emitting JSON null when a property is null, whether or not the
   * writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, `value`: ResponseHealthRecordConsentDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("permitDiffusion")
    this.diffusionAdapter.toJson(writer, `value`.treatment)
    writer.name("permitProfilassiInt")
    this.diffusionAdapter.toJson(writer, `value`.profilassiInt)
    writer.name("permitPrevenzioneSSN")
    this.diffusionAdapter.toJson(writer, `value`.prevenzioneSSN)
    writer.name("permitPrevenzioneMDS")
    this.diffusionAdapter.toJson(writer, `value`.prevenzioneMDS)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(ResponseHealthRecordConsentDTO)"
}

/*
 * Converts a SiteDTO to and from a JSON object, translating between JSON keys and property names:
 * pharmacy becomes isDrugStore and siteType becomes type, and toJson writes them back under the
 * JSON names. Strings go through one shared adapter and the flag through a boxed Boolean adapter.
 * The nested site type goes through whatever adapter Moshi resolves for SiteTypeDTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseCovidVaccinePdSDTO_ContentDTO_SiteDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO>() {
  /**
   * The options hold JSON names, not property names, so selectName matches "pharmacy" at index 2
   * and "siteType" at index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "pharmacy", "siteType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The label uses the property name isDrugStore even though the JSON key is pharmacy; it only
   * names the field in Moshi's error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDrugStore")

  private val siteTypeAdapter:
      JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO> =
      moshi.adapter(ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO")
      append(')') }

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO {
    var id: String? = null
    var name: String? = null
    var pharmacy: Boolean? = null
    var siteType: ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO.SiteTypeDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> pharmacy = booleanAdapter.fromJson(reader)
        3 -> siteType = siteTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"pharmacy":true} the result has isDrugStore true, and id, name and type null.
    return ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO(
        id = id,
        name = name,
        isDrugStore = pharmacy,
        type = siteType
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    // The JSON key has to stay pharmacy, matching options, or written output would lose the flag
    // when read back.
    writer.name("pharmacy")
    booleanAdapter.toJson(writer, value.isDrugStore)
    writer.name("siteType")
    siteTypeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}

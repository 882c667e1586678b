/*
 * Converts an ExternalLinkDTO to and from a JSON object with keys title, browser, image and
 * action, using child adapters obtained once from the Moshi instance at construction. fromJson
 * walks the object's keys through the options table and decodes each value into a local. It builds
 * the DTO only after endObject. toJson writes all four keys in a fixed order. Every field is
 * nullable, so no key is required and an absent key leaves its field null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExternalLinkDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ExternalLinkDTO>() {

  /**
   * The index order here must match the when branches in fromJson: title is 0, browser 1, image 2,
   * action 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "browser", "image",
      "action")

  /**
   * One nullable String adapter serves image and action alike.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val browserAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "browser")

  private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")
  override fun fromJson(reader: JsonReader): ExternalLinkDTO {
    var title: LocalizedText? = null
    var browser: Boolean? = null
    var icon: String? = null
    var action: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = localizedTextAdapter.fromJson(reader)
        1 -> browser = browserAdapter.fromJson(reader)
        // The JSON key image is read into the local icon, which is then passed as the image
        // property.
        2 -> icon = titleAdapter.fromJson(reader)
        3 -> action = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalLinkDTO(
        title = title,
        browser = browser,
        image = icon,
        action = action
    )
  }

  override fun toJson(writer: JsonWriter, value: ExternalLinkDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    localizedTextAdapter.toJson(writer, value.title)
    writer.name("browser")
    browserAdapter.toJson(writer, value.browser)
    writer.name("image")
    titleAdapter.toJson(writer, value.image)
    writer.name("action")
    titleAdapter.toJson(writer, value.action)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ExternalLinkDTO)"
}

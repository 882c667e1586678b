package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomeItemDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeItemDTO>() {
  /**
   * Only "title", "news" and "services" are read. Any other key, such as "sections", is skipped as
   * unknown even though the services adapter is labelled with that name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("news", "services", "title")

  private val titleAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")

  private val newsAdapter: JsonAdapter<List<NewsDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewsDTO::class.java), emptySet(),
      "news")

  private val servicesAdapter: JsonAdapter<List<ElementDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ElementDTO::class.java), emptySet(),
      "sections")

  /**
   * An absent list stays null rather than empty, so callers must tell "missing" apart from "no
   * items".
   */
  override fun fromJson(reader: JsonReader): HomeItemDTO {
    var news: List<NewsDTO>? = null
    var services: List<ElementDTO>? = null
    var title: LocalizedText? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> news = newsAdapter.fromJson(reader)
        1 -> services = servicesAdapter.fromJson(reader)
        2 -> title = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HomeItemDTO(
        title = title,
        news = news,
        sections = services
    )
  }

  override fun toJson(writer: JsonWriter, value: HomeItemDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("news")
    newsAdapter.toJson(writer, value.news)
    // Output always writes every key, as JSON null when a list is null, so a round trip can turn a
    // missing key into an explicit null.
    writer.name("services")
    servicesAdapter.toJson(writer, value.sections)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HomeItemDTO").append(')') }
}

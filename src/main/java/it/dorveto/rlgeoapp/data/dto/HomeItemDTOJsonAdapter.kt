package it.dorveto.rlgeoapp.data.dto

import app.data.remote.news.model.NewsItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomeItemDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeItemDTO>() {
  /**
   * Only "news" and "services" are read. Any other key, such as "sections", is skipped as unknown
   * even though the services adapter is labelled with that name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("news", "services")

  private val newsAdapter: JsonAdapter<List<NewsItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewsItem::class.java), emptySet(),
      "news")

  private val servicesAdapter: JsonAdapter<List<ElementDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ElementDTO::class.java), emptySet(),
      "sections")

  /**
   * An absent list stays null rather than empty, so callers must tell "missing" apart from "no
   * items".
   */
  override fun fromJson(reader: JsonReader): HomeItemDTO {
    var news: List<NewsItem>? = null
    var services: List<ElementDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> news = newsAdapter.fromJson(reader)
        1 -> services = servicesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HomeItemDTO(
        news = news,
        services = services
    )
  }

  override fun toJson(writer: JsonWriter, value: HomeItemDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("news")
    newsAdapter.toJson(writer, value.news)
    // Output always writes both keys, as JSON null when a list is null, so a round trip can turn a
    // missing key into an explicit null.
    writer.name("services")
    servicesAdapter.toJson(writer, value.services)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HomeItemDTO").append(')') }
}

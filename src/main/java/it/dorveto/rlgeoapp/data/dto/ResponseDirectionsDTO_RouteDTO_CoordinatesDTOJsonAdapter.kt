/*
 * Maps a {"lat": ..., "lng": ...} object to ResponseDirectionsDTO.RouteDTO.CoordinatesDTO and
 * back, using one boxed Double delegate for both numbers.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDirectionsDTO_RouteDTO_CoordinatesDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO.CoordinatesDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * Double::class.javaObjectType selects java.lang.Double, so the delegate matches the nullable
   * lat and lng properties.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lat")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.CoordinatesDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO.CoordinatesDTO {
    reader.beginObject()
    // Key order does not matter: for {"lng":9.19,"lat":45.46} selectName returns 1 then 0, giving
    // lat 45.46 and lng 9.19. An extra key such as "alt" is skipped.
    var lat: Double? = null
    var lng: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lat = nullableDoubleAdapter.fromJson(reader)
        1 -> lng = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO.CoordinatesDTO(
        lat = lat,
        lng = lng
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value.lat)
    writer.name("lng")
    nullableDoubleAdapter.toJson(writer, value.lng)
    writer.endObject()
  }
}

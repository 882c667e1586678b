/*
 * Reads and writes a bounds object, the corner coordinates "northeast" and "southwest", as
 * ResponseDirectionsDTO.RouteDTO.BoundsDTO. Both corners go through the single CoordinatesDTO
 * delegate fetched from Moshi at construction, so the same lat/lng parsing applies to each.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDirectionsDTO_RouteDTO_BoundsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO.BoundsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("northeast", "southwest")

  /**
   * Shared by both corners even though its lookup label names only northeast.
   */
  private val coordinatesDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.CoordinatesDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.CoordinatesDTO::class.java, emptySet(),
      "northeast")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.BoundsDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO.BoundsDTO {
    reader.beginObject()
    // If the JSON holds just one corner, the other stays null; the constructor receives both as
    // they are, and nothing checks that northeast actually lies north-east of southwest.
    var northeast: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    var southwest: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> northeast = coordinatesDTOAdapter.fromJson(reader)
        1 -> southwest = coordinatesDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO.BoundsDTO(
        northeast = northeast,
        southwest = southwest
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO.RouteDTO.BoundsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // northeast is written before southwest, matching the indices 0 and 1 in options.
    writer.beginObject()
    writer.name("northeast")
    coordinatesDTOAdapter.toJson(writer, value.northeast)
    writer.name("southwest")
    coordinatesDTOAdapter.toJson(writer, value.southwest)
    writer.endObject()
  }
}

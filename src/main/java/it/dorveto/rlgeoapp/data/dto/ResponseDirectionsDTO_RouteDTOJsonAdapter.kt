/*
 * Converts a route object between JSON and ResponseDirectionsDTO.RouteDTO with Moshi, mapping
 * snake_case keys such as "overview_polyline" and "waypoint_order" to camelCase properties.
 * fromJson walks the object once and matches each key against the options table. It hands each
 * value to a delegate adapter that the Moshi instance supplies at construction. toJson writes the
 * same seven keys back in a fixed order through the same delegates. Nested bounds, legs and
 * polyline objects go to their own adapters, so one call reads a whole route tree recursively.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseDirectionsDTO_RouteDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO>() {
  /**
   * The position of each name here is the index selectName returns, so the numbered branches in
   * fromJson must follow this exact order; adding a key means appending it here and adding a
   * branch with the next index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bounds", "copyrights", "legs",
      "overview_polyline", "summary", "warnings", "waypoint_order")

  private val boundsDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.BoundsDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.BoundsDTO::class.java, emptySet(), "bounds")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "copyrights")

  private val listOfLegDTOAdapter: JsonAdapter<List<ResponseDirectionsDTO.RouteDTO.LegDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResponseDirectionsDTO.RouteDTO.LegDTO::class.java), emptySet(), "legs")

  private val overviewPolylineDTOAdapter:
      JsonAdapter<ResponseDirectionsDTO.RouteDTO.OverviewPolylineDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.OverviewPolylineDTO::class.java, emptySet(),
      "overviewPolyline")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "warnings")

  /**
   * Int::class.javaObjectType requests java.lang.Integer, because the type argument of the
   * parameterized List must be a reference type rather than primitive int.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "waypointOrder")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO {
    reader.beginObject()
    // Every property starts null and stays null if its key is absent, so {"summary":"A1"} yields a
    // RouteDTO with only summary set; a repeated key is read again and the later value wins.
    var bounds: ResponseDirectionsDTO.RouteDTO.BoundsDTO? = null
    var copyrights: String? = null
    var legs: List<ResponseDirectionsDTO.RouteDTO.LegDTO>? = null
    var overviewPolyline: ResponseDirectionsDTO.RouteDTO.OverviewPolylineDTO? = null
    var summary: String? = null
    var warnings: List<String>? = null
    var waypointOrder: List<Int>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bounds = boundsDTOAdapter.fromJson(reader)
        1 -> copyrights = nullableStringAdapter.fromJson(reader)
        2 -> legs = listOfLegDTOAdapter.fromJson(reader)
        3 -> overviewPolyline = overviewPolylineDTOAdapter.fromJson(reader)
        4 -> summary = nullableStringAdapter.fromJson(reader)
        5 -> warnings = listOfStringAdapter.fromJson(reader)
        6 -> waypointOrder = listOfIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is consumed first so that skipValue discards exactly the value that follows,
          // nested objects and arrays included; a reader configured to fail on unknown names
          // throws here instead.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader on whatever follows this route in the
    // enclosing array or object.
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO(
        bounds = bounds,
        copyrights = copyrights,
        legs = legs,
        overviewPolyline = overviewPolyline,
        summary = summary,
        warnings = warnings,
        waypointOrder = waypointOrder
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO.RouteDTO?) {
    // Only the top-level value is checked; null properties inside it are passed to the delegates
    // unchanged.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options order whatever order the input had, and keys that fromJson
    // skipped are not reproduced, so reading and then writing can drop input data.
    writer.beginObject()
    writer.name("bounds")
    boundsDTOAdapter.toJson(writer, value.bounds)
    writer.name("copyrights")
    nullableStringAdapter.toJson(writer, value.copyrights)
    writer.name("legs")
    listOfLegDTOAdapter.toJson(writer, value.legs)
    writer.name("overview_polyline")
    overviewPolylineDTOAdapter.toJson(writer, value.overviewPolyline)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value.summary)
    writer.name("warnings")
    listOfStringAdapter.toJson(writer, value.warnings)
    writer.name("waypoint_order")
    listOfIntAdapter.toJson(writer, value.waypointOrder)
    writer.endObject()
  }
}

/*
 * Converts the top-level ResponseDirectionsDTO between JSON and instances. It maps the snake_case
 * key geocoded_waypoints to the geocodedWaypoints property, while routes and status keep their
 * names. The two lists are read through adapters built from parameterized List types, so each
 * element is decoded by whatever adapter Moshi holds for GeocodedWaypointDTO or RouteDTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResponseDirectionsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("geocoded_waypoints", "routes", "status")

  // g.R2 builds the parameterized List type for the element class
  private val geocodedWaypointsAdapter: JsonAdapter<List<ResponseDirectionsDTO.GeocodedWaypointDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseDirectionsDTO.GeocodedWaypointDTO::class.java), emptySet(), "geocodedWaypoints")

  /**
   * The element type has to be passed explicitly so that Moshi decodes each array entry as a
   * RouteDTO rather than a generic map.
   */
  private val routesAdapter: JsonAdapter<List<ResponseDirectionsDTO.RouteDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResponseDirectionsDTO.RouteDTO::class.java), emptySet(),
      "routes")

  private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * Plain concatenation yields the same text that buildString produces in the nested adapters.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(" + "ResponseDirectionsDTO" + ")"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO {
    var geocodedWaypoints: List<ResponseDirectionsDTO.GeocodedWaypointDTO>? = null
    var routes: List<ResponseDirectionsDTO.RouteDTO>? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The whole geocoded_waypoints array is consumed by this one call, with each element
        // parsed by the waypoint adapter.
        0 -> geocodedWaypoints = geocodedWaypointsAdapter.fromJson(reader)
        1 -> routes = routesAdapter.fromJson(reader)
        2 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A response holding only {"status":"OK"} yields routes null and geocodedWaypoints null rather
    // than empty lists.
    return ResponseDirectionsDTO(
        geocodedWaypoints = geocodedWaypoints,
        routes = routes,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The writer uses the snake_case key, matching options, so that written output parses back
    // through fromJson.
    writer.name("geocoded_waypoints")
    geocodedWaypointsAdapter.toJson(writer, value.geocodedWaypoints)
    writer.name("routes")
    routesAdapter.toJson(writer, value.routes)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

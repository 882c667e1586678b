/*
 * Converts a GeocodedWaypointDTO to and from JSON, mapping the snake_case keys geocoder_status and
 * place_id to geocoderStatus and placeId, and mapping types to a list of strings. Both scalar
 * strings share one String adapter, while types uses a separate adapter for a List of String.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResponseDirectionsDTO_GeocodedWaypointDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.GeocodedWaypointDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("geocoder_status", "place_id", "types")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "geocoderStatus")

  // g.R2 builds the parameterized List type for the element class
  private val typesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "types")

  /**
   * Capacity 63 is 21 for the prefix, 41 for the class path and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("ResponseDirectionsDTO.GeocodedWaypointDTO")
      append(')') }

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.GeocodedWaypointDTO {
    var geocoderStatus: String? = null
    var placeId: String? = null
    var types: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> geocoderStatus = stringAdapter.fromJson(reader)
        1 -> placeId = stringAdapter.fromJson(reader)
        // types is decoded as a whole JSON array in one call, with each element going through
        // Moshi's String handling.
        2 -> types = typesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing types key leaves the list null rather than empty, so callers reading it must
    // handle null.
    return ResponseDirectionsDTO.GeocodedWaypointDTO(
        geocoderStatus = geocoderStatus,
        placeId = placeId,
        types = types
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseDirectionsDTO.GeocodedWaypointDTO?) {
    // Null is rejected here; wrapping the adapter with nullSafe writes JSON null for a missing
    // waypoint instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geocoder_status")
    stringAdapter.toJson(writer, value.geocoderStatus)
    writer.name("place_id")
    stringAdapter.toJson(writer, value.placeId)
    writer.name("types")
    typesAdapter.toJson(writer, value.types)
    writer.endObject()
  }
}

/*
 * Reads and writes one step of a leg as ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO, covering
 * distance, duration, start and end coordinates, an instruction string, a polyline object and a
 * travel mode. Each key is matched by its index in options and decoded by one of four delegates.
 * The BasicDTO, CoordinatesDTO and String delegates each serve two properties. toJson writes the
 * seven keys in the options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDirectionsDTO_RouteDTO_LegDTO_StepDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO>() {
  /**
   * This order differs from the leg adapter's: end_location is index 2 and start_location index 5
   * here, so check the branches below against this list rather than against LegDTO's.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distance", "duration",
      "end_location", "html_instructions", "polyline", "start_location", "travel_mode")

  private val basicDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.BasicDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.BasicDTO::class.java, emptySet(), "distance")

  private val coordinatesDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.CoordinatesDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.CoordinatesDTO::class.java, emptySet(),
      "endLocation")

  /**
   * Reads both html_instructions and travel_mode; the instruction text is stored exactly as the
   * JSON string gives it, since nothing here parses its contents.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "htmlInstructions")

  /**
   * PolylineDTO is nested inside StepDTO and is a separate type from the route-level
   * OverviewPolylineDTO, so it needs its own delegate.
   */
  private val polylineDTOAdapter:
      JsonAdapter<ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO.PolylineDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO.PolylineDTO::class.java,
      emptySet(), "polyline")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO {
    reader.beginObject()
    var distance: ResponseDirectionsDTO.RouteDTO.BasicDTO? = null
    var duration: ResponseDirectionsDTO.RouteDTO.BasicDTO? = null
    var endLocation: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    var htmlInstructions: String? = null
    var polyline: ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO.PolylineDTO? = null
    var startLocation: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    // Stays a plain String; nothing here restricts travel_mode to a set of allowed values.
    var travelMode: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> distance = basicDTOAdapter.fromJson(reader)
        1 -> duration = basicDTOAdapter.fromJson(reader)
        2 -> endLocation = coordinatesDTOAdapter.fromJson(reader)
        3 -> htmlInstructions = nullableStringAdapter.fromJson(reader)
        4 -> polyline = polylineDTOAdapter.fromJson(reader)
        5 -> startLocation = coordinatesDTOAdapter.fromJson(reader)
        6 -> travelMode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discarding the value of an unrecognised key lets new fields in the input pass without
          // affecting the seven known properties.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO(
        distance = distance,
        duration = duration,
        endLocation = endLocation,
        htmlInstructions = htmlInstructions,
        polyline = polyline,
        startLocation = startLocation,
        travelMode = travelMode
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed by these calls, distance first and travel_mode last, regardless of the
    // order in which fromJson met the keys.
    writer.beginObject()
    writer.name("distance")
    basicDTOAdapter.toJson(writer, value.distance)
    writer.name("duration")
    basicDTOAdapter.toJson(writer, value.duration)
    writer.name("end_location")
    coordinatesDTOAdapter.toJson(writer, value.endLocation)
    writer.name("html_instructions")
    nullableStringAdapter.toJson(writer, value.htmlInstructions)
    writer.name("polyline")
    polylineDTOAdapter.toJson(writer, value.polyline)
    writer.name("start_location")
    coordinatesDTOAdapter.toJson(writer, value.startLocation)
    writer.name("travel_mode")
    nullableStringAdapter.toJson(writer, value.travelMode)
    writer.endObject()
  }
}

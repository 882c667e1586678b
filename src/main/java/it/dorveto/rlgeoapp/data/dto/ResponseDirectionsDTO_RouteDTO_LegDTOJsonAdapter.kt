/*
 * Converts one leg of a route, with its distances, durations, start and end points and ordered
 * steps, between JSON and ResponseDirectionsDTO.RouteDTO.LegDTO. fromJson matches each of eight
 * keys by its index in options and passes the value to one of four delegates. toJson emits the
 * eight keys in that same order. The steps array goes through a list adapter that reads each
 * element with the StepDTO adapter Moshi resolves, so every step is read in full before the next
 * key of the leg. The delegates are created once per adapter instance and reused on every call.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseDirectionsDTO_RouteDTO_LegDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDirectionsDTO.RouteDTO.LegDTO>() {
  /**
   * Index order here drives the numbered branches below, for example distance is 0 and steps is 7;
   * reordering this list without renumbering the branches would store values in the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distance", "duration",
      "duration_in_traffic", "end_address", "end_location", "start_address", "start_location",
      "steps")

  /**
   * distance, duration and duration_in_traffic all have the text/value shape, so this one BasicDTO
   * delegate reads all three.
   */
  private val basicDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.BasicDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.BasicDTO::class.java, emptySet(), "distance")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "endAddress")

  /**
   * Used for both end_location and start_location.
   */
  private val coordinatesDTOAdapter: JsonAdapter<ResponseDirectionsDTO.RouteDTO.CoordinatesDTO> =
      moshi.adapter(ResponseDirectionsDTO.RouteDTO.CoordinatesDTO::class.java, emptySet(),
      "endLocation")

  /**
   * The parameterized List type makes Moshi supply a collection adapter that reads a JSON array
   * and decodes each element with the StepDTO adapter.
   */
  private val listOfStepDTOAdapter:
      JsonAdapter<List<ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO::class.java), emptySet(), "steps")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.LegDTO)"

  override fun fromJson(reader: JsonReader): ResponseDirectionsDTO.RouteDTO.LegDTO {
    reader.beginObject()
    var distance: ResponseDirectionsDTO.RouteDTO.BasicDTO? = null
    var duration: ResponseDirectionsDTO.RouteDTO.BasicDTO? = null
    // Kept separate from duration although the same delegate parses it; if the key is missing this
    // stays null.
    var durationInTraffic: ResponseDirectionsDTO.RouteDTO.BasicDTO? = null
    var endAddress: String? = null
    var endLocation: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    var startAddress: String? = null
    var startLocation: ResponseDirectionsDTO.RouteDTO.CoordinatesDTO? = null
    var steps: List<ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> distance = basicDTOAdapter.fromJson(reader)
        1 -> duration = basicDTOAdapter.fromJson(reader)
        2 -> durationInTraffic = basicDTOAdapter.fromJson(reader)
        3 -> endAddress = nullableStringAdapter.fromJson(reader)
        4 -> endLocation = coordinatesDTOAdapter.fromJson(reader)
        5 -> startAddress = nullableStringAdapter.fromJson(reader)
        6 -> startLocation = coordinatesDTOAdapter.fromJson(reader)
        // An empty array gives an empty list while a missing "steps" key gives null, so callers
        // can tell the two cases apart.
        7 -> steps = listOfStepDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseDirectionsDTO.RouteDTO.LegDTO(
        distance = distance,
        duration = duration,
        durationInTraffic = durationInTraffic,
        endAddress = endAddress,
        endLocation = endLocation,
        startAddress = startAddress,
        startLocation = startLocation,
        steps = steps
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseDirectionsDTO.RouteDTO.LegDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key name is emitted, including those whose property is null; how a null then appears
    // in the output is up to the delegate and the writer's null settings.
    writer.beginObject()
    writer.name("distance")
    basicDTOAdapter.toJson(writer, value.distance)
    writer.name("duration")
    basicDTOAdapter.toJson(writer, value.duration)
    writer.name("duration_in_traffic")
    basicDTOAdapter.toJson(writer, value.durationInTraffic)
    writer.name("end_address")
    nullableStringAdapter.toJson(writer, value.endAddress)
    writer.name("end_location")
    coordinatesDTOAdapter.toJson(writer, value.endLocation)
    writer.name("start_address")
    nullableStringAdapter.toJson(writer, value.startAddress)
    writer.name("start_location")
    coordinatesDTOAdapter.toJson(writer, value.startLocation)
    writer.name("steps")
    listOfStepDTOAdapter.toJson(writer, value.steps)
    writer.endObject()
  }
}

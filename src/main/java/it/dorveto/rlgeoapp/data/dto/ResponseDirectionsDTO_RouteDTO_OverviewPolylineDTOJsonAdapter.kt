/*
 * Converts a JSON object to and from OverviewPolylineDTO, keeping only its points string and
 * skipping every other member, by the same read and write steps as the step polyline adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseDirectionsDTO.RouteDTO.OverviewPolylineDTO

class ResponseDirectionsDTO_RouteDTO_OverviewPolylineDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OverviewPolylineDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("points")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "points")

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.OverviewPolylineDTO)"

  public override fun fromJson(reader: JsonReader): OverviewPolylineDTO {
    reader.beginObject()
    var points: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent points key leaves points null; if the key appears twice, the
        // last value read wins.
        0 -> points = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so skipName and skipValue together drop
          // the whole member, nested objects or arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OverviewPolylineDTO(
        points = points
    )
  }

  public override fun toJson(writer: JsonWriter, value: OverviewPolylineDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    stringAdapter.toJson(writer, value.points)
    writer.endObject()
  }
}

/*
 * Converts a JSON object to and from PolylineDTO, keeping only its points string and skipping
 * every other member.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO.PolylineDTO

class ResponseDirectionsDTO_RouteDTO_LegDTO_StepDTO_PolylineDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PolylineDTO>() {
  /**
   * Index 0 here is the points name; selectName returns that index on a match and -1 otherwise,
   * and the when in fromJson branches on exactly those two results.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("points")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "points")

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseDirectionsDTO.RouteDTO.LegDTO.StepDTO.PolylineDTO)"

  public override fun fromJson(reader: JsonReader): PolylineDTO {
    reader.beginObject()
    var points: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> points = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so an enclosing adapter resumes after this object; an absent
    // points key leaves null, and a repeated one keeps the last value.
    reader.endObject()
    return PolylineDTO(
        points = points
    )
  }

  public override fun toJson(writer: JsonWriter, value: PolylineDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    stringAdapter.toJson(writer, value.points)
    writer.endObject()
  }
}

/*
 * Wraps a list of BreastCenterDTO that travels under the JSON key "data" but is held in the Kotlin
 * property results. fromJson reads only that member, skips all others and builds the DTO. toJson
 * writes the list back under "data". Elements are handled by the list adapter that Moshi resolves
 * for the element type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseBreastCentersDTO.BreastCenterDTO

public class ResponseBreastCentersDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseBreastCentersDTO>() {
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ResponseBreastCentersDTO").append(')') }

  /**
   * The JSON name is "data", while the property it fills is results.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Types.newParameterizedType keeps the element type BreastCenterDTO, so Moshi can choose the
   * element adapter.
   */
  private val resultsAdapter: JsonAdapter<List<BreastCenterDTO>> =
      moshi.adapter<List<BreastCenterDTO>>(Types.newParameterizedType(List::class.java,
      BreastCenterDTO::class.java), emptySet(), "results")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): ResponseBreastCentersDTO {
    var results: List<BreastCenterDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "data" is absent, results stays null rather than becoming an empty list.
        0 -> results = resultsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseBreastCentersDTO(
        results = results
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: ResponseBreastCentersDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Writing under "data" keeps the output readable by fromJson.
    writer.name("data")
    resultsAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}

/*
 * Converts a GeoCoordinateDTO to and from a JSON object holding latitude and longitude, both
 * decoded and encoded by one boxed Double adapter. Missing keys leave a coordinate null rather
 * than zero, because the locals start as nullable Double.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseCovidVaccinePdSDTO_ContentDTO_GeoCoordinateDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  /**
   * javaObjectType requests the boxed java.lang.Double, so the adapter's type matches the nullable
   * Double properties rather than the primitive double.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  /**
   * Capacity 76 is 21 for the prefix, 54 for the class path and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO")
      append(')') }

  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> latitude = doubleAdapter.fromJson(reader)
        1 -> longitude = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object holding only {"latitude":45.4} yields latitude 45.4 and longitude null; an extra
    // key such as altitude is skipped by the -1 branch.
    return ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO(
        latitude = latitude,
        longitude = longitude
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}

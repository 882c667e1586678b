/*
 * Reads and writes a GeoCoordinate as a JSON object with latitude and longitude numbers. Both go
 * through one boxed Double adapter, so each may be null or absent on its own. No range check
 * happens here, so a latitude such as 200 passes through unchanged.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GeoCoordinateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeoCoordinate>() {

  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  /**
   * Boxed Double: the nullable result type is what lets fromJson keep a null coordinate.
   */
  private val latitudeAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  override fun fromJson(reader: JsonReader): GeoCoordinate {
    var latitude: Double? = null
    var longitude: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> latitude = latitudeAdapter.fromJson(reader)
        // longitude reuses latitudeAdapter; a JSON null here gives a null longitude rather than an
        // error.
        1 -> longitude = latitudeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GeoCoordinate(
        latitude = latitude,
        longitude = longitude
    )
  }

  override fun toJson(writer: JsonWriter, value: GeoCoordinate?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    latitudeAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    latitudeAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GeoCoordinate)"
}

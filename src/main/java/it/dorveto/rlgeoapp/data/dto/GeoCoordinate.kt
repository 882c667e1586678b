/*
 * Mutable, nullable latitude and longitude pair, parsed from JSON through a Moshi-generated
 * adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoCoordinate(
    @Json(name = "latitude") var latitude: Double?,
    @Json(name = "longitude") var longitude: Double?
)

/*
 * Describes the shape of a directions JSON response so that Moshi can decode it into nested,
 * immutable data classes. A response holds geocoded waypoints and routes, each route holds legs,
 * and each leg holds steps. Every property is nullable, so a key that is absent or null decodes to
 * null rather than failing, and callers must null-check at each level. Small shared types for
 * text/value pairs, coordinates and encoded polylines are reused across these levels.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter at compile time. The Json names map the response's snake_case
 * keys onto camelCase properties, and status stays a raw string rather than an enum.
 */
@JsonClass(generateAdapter = true)
data class ResponseDirectionsDTO(
    @Json(name = "geocoded_waypoints") val geocodedWaypoints: List<GeocodedWaypointDTO>?,
    @Json(name = "routes") val routes: List<RouteDTO>?,
    @Json(name = "status") val status: String?
) {

    @JsonClass(generateAdapter = true)
    data class GeocodedWaypointDTO(
        @Json(name = "geocoder_status") val geocoderStatus: String?,
        @Json(name = "place_id") val placeId: String?,
        @Json(name = "types") val types: List<String>?
    )

    /**
     * waypointOrder is kept as the plain list of integers found in the JSON, with no checks on its
     * contents.
     */
    @JsonClass(generateAdapter = true)
    data class RouteDTO(
        @Json(name = "bounds") val bounds: BoundsDTO?,
        @Json(name = "copyrights") val copyrights: String?,
        @Json(name = "legs") val legs: List<LegDTO>?,
        @Json(name = "overview_polyline") val overviewPolyline: OverviewPolylineDTO?,
        @Json(name = "summary") val summary: String?,
        @Json(name = "warnings") val warnings: List<String>?,
        @Json(name = "waypoint_order") val waypointOrder: List<Int>?
    ) {

        /**
         * Pairs a display text with a numeric value. Leg and step distance and duration both use
         * this type, so the meaning of value depends on which field holds it.
         */
        @JsonClass(generateAdapter = true)
        data class BasicDTO(
            @Json(name = "text") val text: String?,
            @Json(name = "value") val value: Long?
        )

        @JsonClass(generateAdapter = true)
        data class BoundsDTO(
            @Json(name = "northeast") val northeast: CoordinatesDTO?,
            @Json(name = "southwest") val southwest: CoordinatesDTO?
        )

        /**
         * Latitude and longitude are separately nullable, so one can be present without the other.
         */
        @JsonClass(generateAdapter = true)
        data class CoordinatesDTO(
            @Json(name = "lat") val lat: Double?,
            @Json(name = "lng") val lng: Double?
        )

        /**
         * points stays an encoded string, and turning it into coordinates is left to the code that
         * reads it.
         */
        @JsonClass(generateAdapter = true)
        data class OverviewPolylineDTO(
            @Json(name = "points") val points: String?
        )

        /**
         * durationInTraffic is null whenever the response leaves that key out.
         */
        @JsonClass(generateAdapter = true)
        data class LegDTO(
            @Json(name = "distance") val distance: BasicDTO?,
            @Json(name = "duration") val duration: BasicDTO?,
            @Json(name = "duration_in_traffic") val durationInTraffic: BasicDTO?,
            @Json(name = "end_address") val endAddress: String?,
            @Json(name = "end_location") val endLocation: CoordinatesDTO?,
            @Json(name = "start_address") val startAddress: String?,
            @Json(name = "start_location") val startLocation: CoordinatesDTO?,
            @Json(name = "steps") val steps: List<StepDTO>?
        ) {
            /**
             * htmlInstructions keeps the markup as received, and travelMode stays an unparsed
             * string.
             */
            @JsonClass(generateAdapter = true)
            data class StepDTO(
                @Json(name = "distance") val distance: BasicDTO?,
                @Json(name = "duration") val duration: BasicDTO?,
                @Json(name = "end_location") val endLocation: CoordinatesDTO?,
                @Json(name = "html_instructions") val htmlInstructions: String?,
                @Json(name = "polyline") val polyline: PolylineDTO?,
                @Json(name = "start_location") val startLocation: CoordinatesDTO?,
                @Json(name = "travel_mode") val travelMode: String?
            ) {
                @JsonClass(generateAdapter = true)
                data class PolylineDTO(
                    @Json(name = "points") val points: String?
                )
            }
        }
    }
}

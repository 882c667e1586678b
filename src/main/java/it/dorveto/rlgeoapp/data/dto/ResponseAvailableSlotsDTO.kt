/*
 * Models a JSON response listing bookable slots, read by Moshi through generated adapters. The top
 * level holds an optional list of slot entries and an optional list of messages. Each slot entry
 * nests its own list of combinations and a time band. Every property is nullable, so a key that is
 * absent or null yields null instead of a parsing error.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "_messages" key is mapped to messages. Both lists stay null when their key is missing, so
 * callers must check them before iterating.
 */
@JsonClass(generateAdapter = true)
data class ResponseAvailableSlotsDTO (
    @Json(name = "content") val content                      : List<ContentDTO>?,
    @Json(name = "_messages") val messages                    : List<MessageDTO>?
) {

    @JsonClass(generateAdapter = true)
    data class ContentDTO(
        @Json(name = "authority") val authority                   : GenericDTO?,
        @Json(name = "bookable") val bookable                     : Int?,
        @Json(name = "bookableMask") val bookableMask             : Int?,
        @Json(name = "date") var date                             : String?,
        @Json(name = "diary") val diary                           : ExtendedGenericDTO?,
        @Json(name = "asl") val asl                               : ExtendedGenericDTO?,
        @Json(name = "duration") val duration                     : Int?,
        @Json(name = "executionUnit") val executionUnit           : GenericDTO?,
        @Json(name = "grantFreeForce") val grantFreeForce         : Boolean?,
        @Json(name = "hospital") val hospital                     : GenericDTO?,
        @Json(name = "id") var id                                 : String?,
        @Json(name = "address") val address                       : String?,
        @Json(name = "mandatory") val mandatory                   : Boolean?,
        @Json(name = "operationUnit") val operationUnit           : GenericDTO?,
        @Json(name = "requestId") val requestId                   : String?,
        @Json(name = "reservationId") val reservationId           : String?,
        @Json(name = "service") val service                       : GenericDTO?,
        @Json(name = "site") val site                             : GenericDTO?,
        @Json(name = "slotSize") val slotSize                     : Int?,
        @Json(name = "status") val status                         : IntegerGenericDTO?,
        @Json(name = "supplyMode") val supplyMode                 : GenericDTO?,
        @Json(name = "supplyModeCategory") val supplyModeCategory : IntegerGenericDTO?,
        @Json(name = "timeband") val timeband                     : TimebandDTO?,
        @Json(name = "userNotes") val userNotes                   : String?,
        @Json(name = "geoCoordinate") var geoCoordinate           : GeoCoordinate?,
        var currentGeoCoordinate                                  : GeoCoordinate?,
        @Json(name = "combinations") val combinations             : List<CombinationsDTO>?
    ) {

        // Here requestId is a list of strings, unlike the single string requestId on the enclosing
        // slot entry.
        @JsonClass(generateAdapter = true)
        data class CombinationsDTO (
            @Json(name = "duration") val duration   : Int?,
            @Json(name = "requestId") val requestId : List<String>?
        )

        // Busy and free slot counts arrive as separate nullable integers, so either one may be
        // null independently of the other.
        @JsonClass(generateAdapter = true)
        data class TimebandDTO (
            @Json(name = "busySlots") val busySlots   : Int?,
            @Json(name = "freeSlots") val freeSlots   : Int?,
            @Json(name = "id") val id                 : String?,
            @Json(name = "userNotes") val userNotes   : String?
        )
    }
}

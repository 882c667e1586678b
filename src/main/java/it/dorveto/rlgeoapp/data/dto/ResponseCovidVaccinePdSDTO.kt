/*
 * Describes the Moshi-mapped shape of the vaccination site list response. Each site carries its
 * address, ASL, coordinates, hospital, services, site type and doctors, and the response also
 * holds a messages list. Every property is nullable, so a missing key or a JSON null gives null
 * instead of failing the read. @Json names bind each JSON key to its property, including the
 * places where they differ.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Vaccination sites (PdS) of a campaign; read by the ResponseCovidVaccinePdSDTO*JsonAdapter classes.
 */
@JsonClass(generateAdapter = true)
data class ResponseCovidVaccinePdSDTO(
    @Json(name = "content") val content: List<ContentDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
) {
    @JsonClass(generateAdapter = true)
    data class ContentDTO(
        @Json(name = "address") val address: String?,
        @Json(name = "asl") val asl: ExtendedGenericDTO?,
        @Json(name = "geoCoordinate") val geoCoordinate: GeoCoordinateDTO?,
        @Json(name = "hospital") val hospital: GenericDTO?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "services") val services: List<ExtendedGenericDTO>?,
        @Json(name = "site") val site: SiteDTO?,
        @Json(name = "doctors") val doctors: List<DoctorDTO>?
    ) {
        /**
         * The JSON key firstName is read into the property `name`, so `name` holds only the first
         * name and lastName holds the surname.
         */
        @JsonClass(generateAdapter = true)
        data class DoctorDTO(
            @Json(name = "id") val id: String?,
            @Json(name = "firstName") val name: String?,
            @Json(name = "lastName") val lastName: String?
        )

        /**
         * Either coordinate may be null on its own, so a caller must check both before using the
         * pair as a point.
         */
        @JsonClass(generateAdapter = true)
        data class GeoCoordinateDTO(
            @Json(name = "latitude") val latitude: Double?,
            @Json(name = "longitude") val longitude: Double?
        )

        /**
         * The JSON key pharmacy fills isDrugStore, and siteType fills `type`. Because isDrugStore
         * is a nullable Boolean, an absent key stays distinct from false.
         */
        @JsonClass(generateAdapter = true)
        data class SiteDTO(
            @Json(name = "id") val id: String?,
            @Json(name = "name") val name: String?,
            @Json(name = "pharmacy") val isDrugStore: Boolean?,
            @Json(name = "siteType") val type: SiteTypeDTO?
        ) {
            @JsonClass(generateAdapter = true)
            data class SiteTypeDTO(
                @Json(name = "id") val id: String?,
                @Json(name = "name") val name: String?,
                @Json(name = "code") val code: String?
            )
        }
    }
}

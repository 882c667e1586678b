/*
 * Carries the JSON body for changing a booking, built by a Moshi-generated adapter: a new status,
 * the kind of identifier used, the identifier itself, and an optional reasonId that defaults to
 * null when omitted.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingManagementBookingPatch(
    @Json(name = "bookingStatus")
    val bookingStatus: String,

    @Json(name = "identifiedBy")
    val identifiedBy: String,

    @Json(name = "identifier")
    val identifier: String,

    @Json(name = "reasonId")
    val reasonId: Int? = null)

{

    /**
     * Each constant's value equals its name and its JSON name, so BookingStatus.X.value can fill
     * the plain String field bookingStatus.
     */
    @JsonClass(generateAdapter = true)
    enum class BookingStatus(val value: String) {
        @Json(name = "ELIMINATA")
        ELIMINATA("ELIMINATA"),
        @Json(name = "EROGATA")
        EROGATA("EROGATA"),
        @Json(name = "NON_EROGATA")
        NON_EROGATA("NON_EROGATA"),
        @Json(name = "PRENOTATA")
        PRENOTATA("PRENOTATA");
    }

    /**
     * Same pattern for identifiedBy; because the class fields stay plain Strings, nothing here
     * checks that they match a constant.
     */
    @JsonClass(generateAdapter = true)
    enum class IdentifiedBy(val value: String) {

        @Json(name = "CODICE_ACCETTAZIONE")
        CODICE_ACCETTAZIONE("CODICE_ACCETTAZIONE"),
        @Json(name = "CODICE_PRENOTAZIONE")
        CODICE_PRENOTAZIONE("CODICE_PRENOTAZIONE"),
        @Json(name = "ID_DI_SISTEMA")
        ID_DI_SISTEMA("ID_DI_SISTEMA"),
        @Json(name = "NUMERO_PRENOTAZIONE")
        NUMERO_PRENOTAZIONE("NUMERO_PRENOTAZIONE");
    }
}

/*
 * Converts drive-in DTOs into DriveIn models field by field: absent text becomes a trimmed empty
 * string, unparsable coordinates become null, and code fields become enum values through each
 * enum's fromValue. The list overload maps every element in order with no filtering, so its result
 * has the same size as its input.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseDriveInDTO
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.domain.models.enums.BookingType
import it.dorveto.rlgeoapp.domain.models.enums.PopType
import it.dorveto.rlgeoapp.domain.models.enums.TamponType

class DriveInMapper : BaseMapper<ResponseDriveInDTO.DriveinDTO, DriveIn>() {

    override fun mapFrom(from: List<ResponseDriveInDTO.DriveinDTO>): List<DriveIn> {
        return from.map { mapFrom(it) }
    }

    override fun mapFrom(from: ResponseDriveInDTO.DriveinDTO): DriveIn {
        // Each text field falls back to an empty string before trimming, so these model fields
        // never get null; for example, "  Milano " becomes "Milano".
        val id = (from.id ?: "").trim()
        val name = (from.nome ?: "").trim()
        // siteId is passed through as it is, with no trimming and no default.
        val siteId = from.siteId
        val asl = (from.asl ?: "").trim()
        val age = (from.orario ?: "").trim()
        val street = (from.indirizzo ?: "").trim()
        val cap = (from.cap ?: "").trim()
        val city = (from.comune ?: "").trim()
        val civicNumber = (from.numeroCivico ?: "").trim()
        // Coordinate text that is not a number throws NumberFormatException. It is caught here, so
        // the point keeps a null coordinate instead of failing the whole list.
        val lon: Double? = try {
            from.lon?.toDouble()
        } catch (exception: NumberFormatException) {
            null
        }
        val lat: Double? = try {
            from.lat?.toDouble()
        } catch (exception: NumberFormatException) {
            null
        }
        val waitTime = (from.tempoAttesa ?: "").trim()
        val access = AccessType.fromValue(from.tipoAccesso)
        val popType = PopType.fromValue(from.tipoPop)
        val tamponType = TamponType.fromValue(from.tipoTampone)
        val bookingType = BookingType.fromValue(from.prenotazione)
        return DriveIn(
            id = id,
            asl = asl,
            name = name,
            openingHours = age,
            address = street,
            city = city,
            zipCode = cap,
            siteId = siteId,
            houseNumber = civicNumber,
            waitingTime = waitTime,
            accessType = access,
            tamponType = tamponType,
            popType = popType,
            bookingType = bookingType,
            latitude = lat,
            longitude = lon
        )
    }

}

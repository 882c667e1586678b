/*
 * Turns booking response DTOs into DriveInBooking models, keeping only records that carry every
 * field the model needs. The list overload runs each element through the single-item overload and
 * drops the nulls it returns, so the result can be shorter than the input but keeps its order.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO
import it.dorveto.rlgeoapp.domain.models.DriveInBooking

class DriveInBookingMapper : BaseMapper<ResponseBookingDTO?, DriveInBooking?>() {
    override fun mapFrom(from: List<ResponseBookingDTO?>): List<DriveInBooking> {
        val array = ArrayList<DriveInBooking>()
        for (booking in from) {
             val newItem = mapFrom(booking)
            if (newItem != null)
                array.add(newItem)
        }
        return array
    }

    override fun mapFrom(from: ResponseBookingDTO?): DriveInBooking? {
        if (from != null) {
            val diaryId = from.diary?.id
            val bookingDate = from.startTime
            val bookingId = from.id
            val reservationId = from.reservationId
            // All four values must be present; a booking with no diary, for example, yields null
            // rather than a partial model.
            if(diaryId != null && bookingDate != null && bookingId != null && reservationId != null) {
                return DriveInBooking(
                    id = bookingId,
                    reservationId = reservationId,
                    diaryId = diaryId,
                    startTime = bookingDate)
            }
        }
        return null
    }
}

/*
 * Defines one callback that hands back a result tagged with its booking step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep

interface CallBackInterface {
    /**
     * data is Any?, so receivers must check or cast it before using it.
     */
    fun resultCall(data: Any?, identifier: BookCovidDriveInAppointmentStep)
}

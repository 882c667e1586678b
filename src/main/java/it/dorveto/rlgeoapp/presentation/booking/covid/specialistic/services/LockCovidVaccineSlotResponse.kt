/*
 * Runs the slot-lock request as a deferred coroutine in the receiver scope; the result, or any
 * exception the request throws, is obtained through await.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.lockCovidVaccineSlotResponse(
    useCase: BookCovidAppointmentUseCaseImpl,
    processId: String,
    request: PreBookingDTO
) = async {
    useCase.lockCovidVaccineSlotRequest(processId, request)
}

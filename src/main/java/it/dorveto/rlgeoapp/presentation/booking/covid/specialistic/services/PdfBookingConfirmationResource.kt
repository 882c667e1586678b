/*
 * Fetches the booking confirmation PDF for one process id from the repository that the use case
 * exposes.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import okhttp3.ResponseBody

internal class PdfBookingConfirmationResource(
    private val impl: BookCovidAppointmentUseCaseImpl,
    private val processId: String
) {

    /**
     * Suspends until the repository returns, then hands the body back unread.
     */
    suspend fun load(): NetworkResource<ResponseBody, CupErrorResponse> =
        impl.bookCovidAppointmentRepository.getPDFBookingConfirmation(processId = processId)
}

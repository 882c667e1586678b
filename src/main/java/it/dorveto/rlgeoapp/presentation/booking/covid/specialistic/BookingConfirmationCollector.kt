/*
 * Forwards booking-confirmation responses from a flow to the view model, logging each Error's
 * message under the view model's tag first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class BookingConfirmationCollector(
    private val viewModel: SpecialisticAppointmentViewModel
) : FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>> {

    override suspend fun emit(value: Response<BookingConfirmantionDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }

        // Posted whatever its kind, so Loading and errors reach observers too.
        viewModel._bookingConfirmation.postValue(value)
    }
}

/*
 * Forwards delete-booking responses, typed with the drive-in prescription history DTO, to the view
 * model, logging each Error's message under the view model's tag first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class DeleteBookingCollector(
    private val viewModel: SpecialisticAppointmentViewModel
) : FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {

    override suspend fun emit(value: Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }

        // Posted whatever its kind, so Loading and errors reach observers too.
        viewModel._deleteBooking.postValue(value)
    }
}

/*
 * Forwards every prescription-history response that a flow emits into the view model's
 * prescription info holder, logging error responses first under the view model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PrescriptionInfoCollector(
    private val viewModel: SpecialisticAppointmentViewModel
) : FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }
        // This runs for errors too, so observers see loading, success and failure alike.
        viewModel._prescriptionInfo.postValue(value)
    }
}

/*
 * Forwards each drive-in prescription response to the view model's _prescriptionDetails, logging
 * Error messages under the view model's TAG first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PrescriptionCollector(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>> {
    override suspend fun emit(
        value: Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>
    ) {
        // The if covers only the logging chain; the post below runs for every value, Loading
        // included.
        if (value is Response.Error)
            Timber
                .tag(SpecialisticAppointmentViewModel.TAG)
                .e(value.errorMessage)
        viewModel._prescriptionDetails.postValue(value)
    }
}

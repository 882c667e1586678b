/*
 * Acts as the terminal collector for other-site availability responses, passing each one to the
 * view model's _otherSiteAvailability.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class OtherSiteAvailabilityCollector(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
    override suspend fun emit(
        value: Response<ResponseAvailableSlotsDTO, CupErrorResponse>
    ) {
        // Only Error values are logged, and they are not dropped: every value, Error included, is
        // posted on the next line.
        if (value is Response.Error) Timber.tag(SpecialisticAppointmentViewModel.TAG)
            .e(value.errorMessage)
        viewModel._otherSiteAvailability.postValue(value)
    }
}

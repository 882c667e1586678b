/*
 * Forwards available-slot responses to the view model's site-availability LiveData. Error values
 * are logged by their message first, and every value, including errors and loading states, is then
 * posted.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class AvailabilityForSiteSink(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseAvailableSlotsDTO, CupErrorResponse>) {
        if (value is Response.Error) Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        // Because postValue is asynchronous, fast successive emits such as Loading followed by
        // Success can merge, so observers may see only Success.
        viewModel._availabilityForSite.postValue(value)
    }
}

/*
 * Bridges time-slot availability responses into the view model's time-slot LiveData. An error is
 * logged by its message before being posted, and every other value is posted unchanged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class AvailabilityForSiteTimeSlotSink(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseAvailableSlotsDTO, CupErrorResponse>) {
        // Only the error message is logged here, not a throwable, so no stack trace is written at
        // this step.
        if (value is Response.Error) Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        viewModel._availabilityForSiteTimeSlot.postValue(value)
    }
}

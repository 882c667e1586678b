/*
 * Adapts the booking-confirmation response stream to the view model's LiveData. Each value emitted
 * into this collector is logged if it is an error, then posted to the view model's confirm-input
 * field.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class AddConfirmInputSink(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<BookingConfirmantionDTO, CupErrorResponse>) {
        if (value is Response.Error) Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        // postValue hands the value over to the main thread, so emit may run on any dispatcher. If
        // several values are posted before the main thread runs, only the last one is delivered.
        viewModel._confirmInputField.postValue(value)
    }
}

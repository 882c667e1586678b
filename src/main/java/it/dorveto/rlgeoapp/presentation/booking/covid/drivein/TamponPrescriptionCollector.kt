/*
 * Forwards prescription responses to the drive-in view model, logging the message of any
 * Response.Error under its tag and posting every response, error or not, to
 * _tamponPrescriptionInfo.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class TamponPrescriptionCollector<T>(
    private val viewModel: BookingDriveInViewModel
) : FlowCollector<Response<CovidTamponPrescriptionInfo, CupErrorResponse>> {
    override suspend fun emit(value: Response<CovidTamponPrescriptionInfo, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(BookingDriveInViewModel.TAG).e(value.errorMessage)
        }
        // postValue hands the value to the main thread later, so emit can be called from any
        // coroutine dispatcher.
        viewModel._tamponPrescriptionInfo.postValue(value)
    }
}

/*
 * Posts each directions response from a flow to the view model's directions holder, and logs the
 * message of any Error response first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class TrafficInformationCollector(private val viewModel: BookingCovidVaccineViewModel):
    FlowCollector<Response<Directions, GoogleErrorResponse>> {
    override suspend fun emit(value: Response<Directions, GoogleErrorResponse>) {
        // Errors are logged and then still posted, so observers receive them too; other responses
        // pass straight through without logging.
        if (value is Response.Error){
            Timber.tag(BookingCovidVaccineViewModel.TAG).e(value.errorMessage)
        }
        viewModel._directions.postValue(value)
    }
}

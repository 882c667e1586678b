/*
 * Turns a failure in the point-of-service list flow into a logged throwable plus an Error
 * response, so collectors end in an error state instead of seeing the exception.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LoadPdSErrorLambda {
    suspend operator fun invoke(
        collector: FlowCollector<Response<out List<CovidVaccinePdS>, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A null exception message becomes an empty message text.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}

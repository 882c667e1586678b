/*
 * Checks each booked-data response on its way downstream. An Error whose HttpError holds at least
 * one server error entry is logged and passed on, as successes are. Every other Error aborts the
 * collection instead.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class GetBookedDataCollector<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Example: a non-HTTP network error, or an HttpError with a null or empty errors list,
        // passes the takeIf check and throws its exception, falling back to a new
        // RemoteRequestException when none is stored.
        val response = (value as Response<List<CovidVaccineBookedData>, CupErrorResponse>)
        // Errors without any server message are rethrown; otherwise the first error code is logged
        (response as? Response.Error)
            ?.takeIf { (it.networkError as? NetworkError.HttpError)?.data?.errors?.isEmpty() != false }
            ?.apply { throw exception ?: RemoteRequestException() }
        (response as? Response.Error)
            ?.let { it.networkError as? NetworkError.HttpError }
            ?.data?.errors?.firstOrNull()?.code?.let {
                // The code is wrapped in an exception only for the log; emission continues.
                Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
            }

        // Only values that were not thrown above reach the downstream collector.
        downstream.emit(value)
    }
}

/*
 * Passes slot-lock responses through unchanged, but turns an Error without HTTP error details into
 * a thrown exception, which ends the flow for its collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

// Errors without CUP error details are rethrown; otherwise the first CUP error code is logged.
internal fun mapLockDetailedSlotResponses(
    flow: Flow<Response<CovidVaccineSlotDetails, CupErrorResponse>>,
): Flow<Response<CovidVaccineSlotDetails, CupErrorResponse>> {
    // Checks each emitted response on its own, so only the response being examined can throw.
    return flow.map { response ->
        if (response is Response.Error && response.cupErrors().isNullOrEmpty())
            // Throws a new RemoteRequestException when the error carries no exception of its own.
            throw response.exception ?: RemoteRequestException()
        else response.cupErrors()?.firstOrNull()?.code?.let {
            Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(it))
        }
        return@map response
    }
}

/**
 * Yields null unless the response is an Error whose network error is an HttpError with parsed
 * data.
 */
private fun Response<CovidVaccineSlotDetails, CupErrorResponse>.cupErrors() =
    ((this as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors

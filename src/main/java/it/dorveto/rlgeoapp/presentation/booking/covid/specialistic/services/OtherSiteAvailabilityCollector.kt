/*
 * Checks every available-slot response before passing it to the wrapped collector, which
 * OtherSiteAvailabilityFlow supplies on each collect. A throw in emit stops the upstream
 * collection, so that value never reaches the caller.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class OtherSiteAvailabilityCollector(
    private val collector: FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
) : FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {

    override suspend fun emit(value: Response<ResponseAvailableSlotsDTO, CupErrorResponse>) {
        value.run {
            // Errors without any server-side detail are rethrown; detailed ones are logged and passed on
            if (this is Response.Error && (networkError as? NetworkError.HttpError)?.data?.let {
                    // A null from the let, meaning the error is not an HttpError or has no body,
                    // also counts because null != false. A body whose errors, status and exception
                    // are all empty counts too.
                    it is CupErrorResponse && it.errors.isNullOrEmpty() && it.status.isNullOrBlank() && it.exception == null
                } != false) {
                throw exception ?: RemoteRequestException()
            }
            ((this as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors?.firstOrNull()?.code?.let {
                Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
            }
        }
        collector.emit(value)
    }
}

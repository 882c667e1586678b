/*
 * Checks each PDF confirmation response before passing it to the wrapped collector, which
 * PdfBookingConfirmationFlow supplies on each collect. A throw in emit stops the upstream
 * collection, so that value is not forwarded.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class PdfBookingConfirmationCollector(
    private val collector: FlowCollector<Response<String, CupErrorResponse>>
) : FlowCollector<Response<String, CupErrorResponse>> {

    override suspend fun emit(value: Response<String, CupErrorResponse>) {
        value.run {
            // Errors without server error messages are rethrown; the others are logged and passed on
            if (this is Response.Error && ((networkError as? NetworkError.HttpError)?.data?.errors?.isEmpty() != false)) {
                throw (exception ?: RemoteRequestException())
            }
            ((this as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors?.firstOrNull()?.code?.let {
                Timber.tag(BookCovidAppointmentUseCaseImpl.TAG).e(RemoteRequestException(it))
            }
        }
        collector.emit(value)
    }
}

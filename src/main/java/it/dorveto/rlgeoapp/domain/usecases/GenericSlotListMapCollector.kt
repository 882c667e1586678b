/*
 * Checks each slot-list response before it goes to the wrapped collector. An error response with
 * no HTTP error entries is thrown instead of emitted. An HTTP error that has entries is logged by
 * its first code and still forwarded.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GenericSlotListMapCollector(
    private val collector: FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>,
) : FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>> {
  override suspend fun emit(value: Response<List<CovidVaccineGenericSlot>, CupErrorResponse>) {
    val response: Response<List<CovidVaccineGenericSlot>, CupErrorResponse> = value
    // This is null unless the response is an Error whose networkError is an HttpError with parsed
    // data, and the check below treats an empty list like null.
    val errors =
      ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors

    // errors without a CUP error list are rethrown
    if (response is Response.Error && errors.isNullOrEmpty()) {
      // The throw ends the source collection, so this value never reaches the downstream
      // collector.
      throw response.exception ?: RemoteRequestException()
    }
    // solo per errori server definiti
    ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors
      ?.firstOrNull()?.code?.let { code ->
        Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(code))
      }

    // Successes and HTTP errors that carry entries are both forwarded unchanged.
    collector.emit(response)
  }

}

/*
 * Checks each patient response before it goes to the wrapped collector. An error response with no
 * HTTP error entries is thrown. An HTTP error with entries is logged under the use-case tag and
 * then forwarded along with every success.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PatientMapCollector(
    private val collector: FlowCollector<Response<Patient, CupErrorResponse>>
) : FlowCollector<Response<Patient, CupErrorResponse>> {
  override suspend fun emit(value: Response<Patient, CupErrorResponse>) {
    val response: Response<Patient, CupErrorResponse> = value
    // This is non-null only for an HttpError whose parsed data includes an errors list.
    val errors =
      ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors
    // errors without a CUP error list are rethrown
    if (response is Response.Error && errors.isNullOrEmpty()) {
      // The throw aborts collection of the source flow, and the downstream collector never sees
      // this value.
      throw response.exception ?: RemoteRequestException()
    }
    ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.errors
      ?.firstOrNull()?.code?.let { code ->
        Timber.tag(CovidVaccineBookingUseCaseImpl.TAG).e(RemoteRequestException(code))
      }
    collector.emit(response)
  }

}

/*
 * Passes a flow of health-record responses through. Successes reach the collector unchanged.
 * Errors carrying an FSE error body are logged and then emitted. Every other error ends collection
 * with an exception.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class HealthRecordErrorMappedFlow(
    private val upstream: Flow<Response<List<HealthRecord>, FSEErrorResponse>>
) : Flow<Response<List<HealthRecord>, FSEErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<List<HealthRecord>, FSEErrorResponse>>) {
        upstream.collect { response ->
            // Errors without an FSE error body are rethrown instead of emitted
            if (response is Response.Error && (response.networkError as? NetworkError.HttpError)?.data?.error == null)  {
                // Rethrows the original exception when there is one. Otherwise it builds one from
                // the error message, so the collector sees a failure rather than an Error value.
                throw response.exception ?: RemoteRequestException(response.errorMessage)
            } else {
                ((response as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.let {
                    val errorResponse: FSEErrorResponse = it
                    val e = RemoteRequestException(errorResponse.errorMessage)
                    // Only logged, not thrown; the same response is still emitted below.
                    Timber.tag(UserUseCaseImpl.TAG).e(e)
                }
                collector.emit(response)
            }
        }
    }
}

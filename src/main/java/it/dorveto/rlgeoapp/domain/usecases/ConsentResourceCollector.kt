/*
 * Maps each network result of a consent update to a domain Response for the wrapped collector. A
 * successful call yields the consent that was sent. A network error becomes Response.Error. A body
 * that was not accepted throws instead of emitting.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.flow.FlowCollector

class ConsentResourceCollector<T>(
    private val collector: FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>,
    private val consent: HealthRecordConsent
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val networkResource =
            value as NetworkResource<ResponseHealthRecordConsentUpdateDTO, HealthRecordConsentErrorResponse>

        collector.emit(
            when (networkResource) {
                is NetworkResource.Success -> {
                    // data may be null; a null body fails the check below and lands in the throw
                    // branch.
                    val response = networkResource.data

                    // The consent counts as registered only when submitted and not rejected
                    if (response?.submitted == true && response.rejected == false) {
                        // The value emitted is the consent passed in, not data read back from the
                        // response.
                        Response.Success(consent)
                    } else {
                        // If the body is null or has no message, the fixed fallback text is used.
                        val errorMessage = response?.message ?: "Failed to register consent"
                        // Throwing ends the collection, so downstream gets an exception rather
                        // than a Response.Error.
                        throw RemoteRequestException(errorMessage)
                    }
                }

                is NetworkResource.Error -> {
                    // The message comes from the HTTP response when there is one, else the shared
                    // unknown-error text. The error payload goes into networkError, which is the
                    // field ConsentErrorLogger inspects.
                    val message = networkResource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    val data = networkResource.error

                    Response.Error(message, networkError = data)
                }
            }
        )
    }
}

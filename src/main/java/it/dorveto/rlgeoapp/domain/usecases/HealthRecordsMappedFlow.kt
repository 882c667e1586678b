/*
 * Converts a flow of raw network results into domain responses. Successful document lists are
 * mapped to health records and sorted by date. Network errors become Response.Error values that
 * carry a message and the original error.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HealthRecordsMappedFlow(
    private val upstream: Flow<NetworkResource<List<ResponseHealthRecordDocumentDTO>, FSEErrorResponse>>,
    private val useCase: UserUseCaseImpl
) : Flow<Response<List<HealthRecord>, FSEErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<List<HealthRecord>, FSEErrorResponse>>) {
        upstream.collect {  response ->
            when (response) {
                is NetworkResource.Success -> {
                    // Newest records first
                    val healthRecordList = useCase.healthRecordMapper.mapFrom(response.data ?: emptyList())
                        .sortedByDescending { it.date.timeInMillis }
                    // A null data list is mapped as empty, so a success with no body still emits
                    // an empty Success instead of an error.
                    collector.emit(Response.Success(healthRecordList))
                }
                is NetworkResource.Error -> {
                    // Takes message() from the raw response when one exists. A failure with no
                    // response falls back to the shared unknown-error text.
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    // The network error is attached unchanged, so later stages can still inspect
                    // an HTTP error body.
                    collector.emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }
    }
}

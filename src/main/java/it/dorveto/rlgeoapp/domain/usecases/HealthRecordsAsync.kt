/*
 * Holds one health-record list request, with its access token and filter fixed at construction. It
 * is exposed as a function that launches the request with async in any given scope.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class HealthRecordsAsync(
    private val useCase: UserUseCaseImpl,
    private val accessToken: String,
    private val filter: HealthRecordFilter
) : (CoroutineScope) -> Deferred<NetworkResource<List<ResponseHealthRecordDocumentDTO>, FSEErrorResponse>> {

    /**
     * Each call launches a separate request with the same token and filter, so invoking twice
     * sends two requests.
     */
    override fun invoke(
        scope: CoroutineScope
    ): Deferred<NetworkResource<List<ResponseHealthRecordDocumentDTO>, FSEErrorResponse>> = scope.async {
        useCase.healthRecordRepository.getHealthRecordList(accessToken, filter)
    }
}

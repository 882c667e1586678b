/*
 * Wraps an upstream flow of authorization network results so that collecting it yields domain
 * responses instead. Nothing runs until collect is called. Each collection re-collects the source
 * and sends every upstream value through a new AuthorizationsMappingCollector, which emits to the
 * given collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthorizationsMappingFlow(
    private val source: Flow<NetworkResource<ResponseAuthorizationsDTO, AsurErrorResponse>>,
    private val accessToken: String,
    private val useCase: UserUseCaseImpl
) : Flow<Response<List<Authorization>, AsurErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<List<Authorization>, AsurErrorResponse>>) {
        source.collect(
            AuthorizationsMappingCollector(
                collector = collector,
                accessToken = accessToken,
                useCase = useCase
            )
        )
    }
}

/*
 * Turns a stream of raw authorization network results into domain responses and passes each
 * converted value to a downstream collector. A success becomes a list that starts with the
 * authenticated user and continues with the mapped authorizations. An error becomes an error
 * response with a fallback message.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class AuthorizationsMappingCollector(
    private val collector: FlowCollector<Response<List<Authorization>, AsurErrorResponse>>,
    private val accessToken: String,
    private val useCase: UserUseCaseImpl
) : FlowCollector<NetworkResource<ResponseAuthorizationsDTO, AsurErrorResponse>> {
    override suspend fun emit(value: NetworkResource<ResponseAuthorizationsDTO, AsurErrorResponse>) {
        collector.emit(
            when (value) {
                is NetworkResource.Success -> {
                    // Loads the user on the IO dispatcher. The !! in loadAuthenticatedUser throws
                    // if no user is signed in, which aborts this emit.
                    val user = withContext(Dispatchers.IO) {
                        async { loadAuthenticatedUser(useCase) }
                    }.await()

                    // The authenticated user comes first, followed by the mapped authorizations
                    val authorizations = mutableListOf<Authorization>()
                    // If extractFiscalNumber returns null, the entry is still added, with an empty
                    // fiscal number.
                    authorizations += Authorization(
                        accessToken.extractFiscalNumber() ?: "",
                        user.firstName,
                        user.lastName,
                        "",
                        true
                    )
                    // A missing DTO or null list maps to an empty list, so the result then holds
                    // only the user entry.
                    authorizations += useCase.authorizationMapper.mapFrom(value.data?.authorizations.orEmpty())

                    Response.Success(authorizations.toList())
                }

                is NetworkResource.Error -> {
                    Response.Error(
                        errorMessage = value.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = value.error
                    )
                }
            }
        )
    }
}

/*
 * Starts the authorizations request for an access token as a coroutine in the receiver scope, so
 * callers can run it alongside other work and await it later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.authorizationsAsync(
    useCase: UserUseCaseImpl,
    accessToken: String
): Deferred<NetworkResource<ResponseAuthorizationsDTO, AsurErrorResponse>> =
    async { useCase.userRepository.getAuthorizations(accessToken) }

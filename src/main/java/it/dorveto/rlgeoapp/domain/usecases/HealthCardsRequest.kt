/*
 * Starts the health card lookup for a fiscal number as a child coroutine of the receiving scope,
 * so callers can await it alongside other concurrent requests.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private fun CoroutineScope.requestHealthCards(
    useCase: UserUseCaseImpl,
    accessToken: String,
    fiscalNumber: String
): Deferred<NetworkResource<ResponseHealthCardsDTO, AsurErrorResponse>> =
    async { useCase.userRepository.getHealthCards(accessToken, fiscalNumber) }

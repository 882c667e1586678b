/*
 * Delegates the health-card request to the use case's userRepository, passing the access token and
 * fiscal number through and returning its NetworkResource untouched.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal suspend fun healthCardsResponse(
    useCase: UserUseCaseImpl,
    accessToken: String,
    fiscalNumber: String
): NetworkResource<ResponseHealthCardsDTO, AsurErrorResponse> = useCase.userRepository.getHealthCards(accessToken, fiscalNumber)

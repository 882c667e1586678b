/*
 * Starts the health-record consent update as a coroutine in a scope the caller supplies, and
 * returns its Deferred, so the request runs alongside other work until the caller awaits the
 * network result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ConsentAsyncBlock(
    private val useCase: UserUseCaseImpl,
    private val accessToken: String,
    private val fiscalNumber: String,
    private val healthRecordConsent: HealthRecordConsent
) {
    suspend fun invoke(
        scope: CoroutineScope
    ): Deferred<NetworkResource<ResponseHealthRecordConsentUpdateDTO, HealthRecordConsentErrorResponse>> {
        // The repository call starts at once in the given scope, so its lifetime and cancellation
        // follow that scope; the caller reads the result with await.
        return scope.async {
            useCase.healthRecordRepository.setHealthRecordConsent(
                accessToken,
                fiscalNumber,
                healthRecordConsent
            )
        }
    }
}

/*
 * Launches a health-record ID fetch from the repository inside the caller's scope and hands back
 * the Deferred to await.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordIdDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class HealthRecordIdsAsync(
    private val useCase: UserUseCaseImpl
) : (CoroutineScope) -> Deferred<List<HealthRecordIdDTO>> {

    /**
     * With the default start, the fetch is scheduled as soon as invoke runs, not when await is
     * called.
     */
    override fun invoke(scope: CoroutineScope): Deferred<List<HealthRecordIdDTO>> = scope.async {
        useCase.healthRecordRepository.getHealthRecordIds()
    }
}

/*
 * Reads and writes the privacy acceptance flag as flows that each emit one success value. The
 * preference access runs in an async block on the IO dispatcher, and the rest of the flow runs on
 * Default. Both methods cast the injected repository to PreferencesRepository, so it must
 * implement that interface too.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.repositories.AppDataRepository
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext

class BootUseCaseImpl(private val appDataRepository: AppDataRepository) : BootUseCase {

    companion object {
        private val TAG = BootUseCase::class.toString()
    }

    // The privacy acceptance flag is stored under the "on_boarding_count" preference key
    override fun getPrivacyAcceptance(): Flow<Response<Boolean, Nothing>> = flow {
        // A missing stored value reads as false, meaning not yet accepted.
        val result = withContext(Dispatchers.IO) {
            val response = async {
                (appDataRepository as PreferencesRepository)
                    .get(PreferencesRepository.Key<Boolean>("on_boarding_count")) ?: false
            }
            response.await()
        }
        // On a thrown error the whole flow reruns, up to RETRY_COUNT times.
        emit(Response.Success(result))
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Only ever stores true, then emits true once the write has finished.
     */
    override fun setPrivacyAcceptance(): Flow<Response<Boolean, Nothing>> = flow {
        withContext(Dispatchers.IO) {
            val response = async {
                (appDataRepository as PreferencesRepository)
                    .set(PreferencesRepository.Key<Boolean>("on_boarding_count"), true)
            }
            response.await()
        }
        emit(Response.Success(true))
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
}

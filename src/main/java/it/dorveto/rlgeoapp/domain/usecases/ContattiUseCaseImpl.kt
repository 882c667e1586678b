/*
 * Loads the contatti configuration and relays logout requests. getConfiguration reads the
 * repository on the IO dispatcher, retries the read up to RETRY_COUNT times on failure, and wraps
 * the mapped model in Response.Success, with the upstream work on Default. getFlow lazily creates
 * a logout-signal shared flow, and signalLogoutRequest emits true into that same flow.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.ContattiSectionDTO
import it.dorveto.rlgeoapp.data.repositories.ContattiRepository
import it.dorveto.rlgeoapp.domain.mappers.ContattiMapper
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow

class ContattiUseCaseImpl(
    private val contattiRepository: ContattiRepository,
    private val contattiMapper: ContattiMapper
) : ContattiUseCase {

    /**
     * Held weakly, so the flow lasts only while some caller keeps it; once it is collected,
     * getFlow builds a fresh one.
     */
    private var flowWR: WeakReference<MutableSharedFlow<Boolean>>? = null
    private var scope : CoroutineScope = MainScope()

    override fun signalLogoutRequest() {
        // If getFlow was never called or the flow was collected, nothing is emitted.
        scope.launch {
            flowWR?.get()?.emit(true)
        }
    }

    override fun getFlow(): SharedFlow<Boolean> {
        return flowWR?.get() ?: run {
            // With no replay, only current collectors see a signal; the one-slot buffer with
            // DROP_OLDEST keeps emit from suspending.
            val flow = MutableSharedFlow<Boolean>(
                replay = 0,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            flowWR = WeakReference(flow)
            flow
        }
    }

    override fun getConfiguration(): Flow<Response<*, *>> {
        return flow<ContattiSectionDTO> {
            emit(
                withContext(Dispatchers.IO) {
                    // The async is awaited at once, so this simply runs the repository call on IO.
                    async { contattiRepository.getConfiguration() }.await()
                }
            )
        }.retry(Long.RETRY_COUNT).map {
            Response.Success(contattiMapper.mapFrom(it))
        }.flowOn(Dispatchers.Default)
    }
}

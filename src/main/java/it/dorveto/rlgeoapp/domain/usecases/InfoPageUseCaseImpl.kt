package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.repositories.InfoPageRepository
import it.dorveto.rlgeoapp.domain.mappers.InfoPageMapper
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry

/**
 * Implementation of UseCase for the info point request
 */

class InfoPageUseCaseImpl(
    private val infoPageRepository: InfoPageRepository,
    private val infoPageMapper: InfoPageMapper
) : InfoPageUseCase {

    /**
     * MainScope runs launched coroutines on the main dispatcher with a SupervisorJob, so one
     * failed emit does not cancel later signals.
     */
    private var scope: CoroutineScope
    // the shared flow is only weakly held, it lives as long as someone else references it
    private var flowReference: WeakReference<MutableSharedFlow<Boolean>>? = null


    init {
        scope = MainScope()
    }

    /**
     * signals a logout request to the subscribers of the shared flow
     */
    override fun signalLogoutRequest(){
        scope.launch {
            // If no flow has been handed out yet, or it has been garbage collected, the signal is
            // silently dropped.
            flowReference?.get()?.emit(true)
        }
    }


    /**
     * @return shared Flow where other classes can subscribe to receive information about logout request
     */
    override fun getFlow(): SharedFlow<Boolean> =
        flowReference?.get() ?: MutableSharedFlow<Boolean>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        ).also { flowReference = WeakReference(it) }

    /**
     * @param section is the section in which to search for info point
     */
    override fun getConfiguration(section: HomeMenuItemType): Flow<Response<*, *>> {
        return flow {
            val repositoryResponseApi =
                withContext(Dispatchers.IO) {
                    // Awaiting immediately makes this sequential; the repository call still runs
                    // on the IO dispatcher.
                    val response = async {
                        infoPageRepository.getConfiguration(section)
                    }
                    response.await()
                }
            emit(repositoryResponseApi)
        }
            .retry(Long.RETRY_COUNT)
            .map {
                // Every upstream value is wrapped as a success; once the retries are used up, the
                // last exception reaches the collector instead of a Response.
                Response.Success(infoPageMapper.mapFrom(it))
            }.flowOn(Dispatchers.Default)

    }
}

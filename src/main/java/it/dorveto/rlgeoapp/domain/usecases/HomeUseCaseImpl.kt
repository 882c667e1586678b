package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.repositories.HomeRepository
import it.dorveto.rlgeoapp.domain.mappers.HomeMenuMapper
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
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
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * Implementation of the usecase that manages the access to home data and to the logout signal coming as event for communication among isolated fragments
 *
 */
class HomeUseCaseImpl(private val homeRepository: HomeRepository, private val homeMenuMapper: HomeMenuMapper) :
    HomeUseCase {

    private var flowReference: WeakReference<MutableSharedFlow<Boolean>>? = null
    private var scope: CoroutineScope = MainScope()

    /**
     * Emits a logout request on the shared flow, if it is still referenced
     */
    override fun signalLogoutRequest() {
        scope.launch {
            // If no flow is currently referenced, the request is dropped silently.
            flowReference?.get()?.emit(true)
        }
    }

    /**
     * Returns the shared flow that carries the logout requests, creating it when it is not available anymore
     */
    override fun getFlow(): SharedFlow<Boolean> {
        // The flow is held only weakly, so once no collector or caller keeps it, it can be
        // collected and a new one created here; signals sent before that point are lost.
        var flow = flowReference?.get()
        if (flow == null)
            // No replay, so a new collector never sees an older request; one buffered slot,
            // dropping the oldest, means emit never suspends and back-to-back requests collapse to
            // the latest.
            flow = MutableSharedFlow<Boolean>(0, 1, BufferOverflow.DROP_OLDEST).also {
                flowReference = WeakReference(it)
            }
        return flow
    }

    /**
     * Get the home configuration
     *
     * @param homeSection : the section for which to ask the configuration
     *
     * @return a flow that emits a Response.Success with the mapped home configuration
     */
    override fun getConfiguration(homeSection: HomeSection): Flow<Response<*, *>> {
        return flow {
            emit(
                withContext(Dispatchers.IO) {
                    async {
                        return@async homeRepository.getConfiguration(homeSection)
                    }.await()
                }
            )
        }.retry(Long.RETRY_COUNT)
            .map {
                return@map Response.Success(homeMenuMapper.mapFrom(it))
            }
            .flowOn(Dispatchers.Default)
    }

}

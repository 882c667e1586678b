/*
 * Builds the drug store list for a position as a flow. The repository call runs on the IO
 * dispatcher, failures are retried, and each network result is mapped into a domain Response. On
 * success the list is enriched with distances from the directions use case. Directions and
 * geocoding calls are forwarded unchanged to the injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.DrugStoreRepository
import it.dorveto.rlgeoapp.domain.mappers.DrugStoreMapper
import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.withContext
import timber.log.Timber

class DrugStoreUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<DrugStore>,
    internal val drugStoreRepository: DrugStoreRepository,
    internal val drugStoreMapper: DrugStoreMapper
) : DrugStoreUseCase {

    /**
     * The flow is cold, so nothing is fetched until it is collected, and each new collection
     * repeats the request.
     */
    override fun getAll(currentPosition: LatLng?) =
        flow {
            // A missing position emits a 400 HttpError with no response, so the mapping below
            // yields Response.Error carrying UNKNOWN_ERROR_MESSAGE.
            if (currentPosition == null) emit(NetworkResource.Error(null, NetworkError.HttpError(400, null)))
            else emit(withContext(Dispatchers.IO) {
                // The repository call runs on IO. If anything upstream throws, retry restarts this
                // block up to Long.RETRY_COUNT times before the exception reaches the collector.
                async { drugStoreRepository.getDrugStoreList(currentPosition) }.await()
            })
        }.retry(Long.RETRY_COUNT).map {
            when (it) {
                is NetworkResource.Success ->
                    with(drugStoreMapper.mapFrom(it.data)) {
                        // Falls back to the mapped list when the distance update fails
                        if (currentPosition != null)
                            // single() throws unless updateDistance emits exactly one value. That
                            // failure, like a non-Success result, leaves the list without updated
                            // distances.
                            runCatching { updateDistance(this, currentPosition).single() }
                                .onFailure { error -> Timber.tag(TAG).e(error) }
                                .getOrNull()
                                ?.let { updatedResponse -> (updatedResponse as? Response.Success)?.data as? List<DrugStore> }
                                ?: this
                        else this
                    }.let { drugStoreList -> Response.Success(drugStoreList) }
                is NetworkResource.Error ->
                    Response.Error(
                        errorMessage = it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = it.error
                    )
            }
        }.flowOn(Dispatchers.Default)

    override fun updateDistance(
        mapElements: List<DrugStore>,
        currentPosition: LatLng
    ) = directionsUseCase.updateDistance(mapElements, currentPosition)

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ) = directionsUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)

    override fun getLocationFromAddress(address: String) =
        geoCodingUseCase.getLocationFromAddress(address)

    companion object {
        // Timber tag, taken from the DrugStoreUseCase interface class.
        val TAG = DrugStoreUseCase::class.java.toString()
    }

}

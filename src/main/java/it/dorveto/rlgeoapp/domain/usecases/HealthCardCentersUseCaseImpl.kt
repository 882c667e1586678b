/*
 * Loads health card centers from the repository, keeps only enabled ones and maps them to domain
 * models. When a position is given, it fills in distances through the directions use case. The
 * repository call runs on the IO dispatcher inside a flow that is restarted on exceptions up to
 * Long.RETRY_COUNT times, and the mapping then runs on Default. A network error becomes a
 * Response.Error. Directions and geocoding requests are handed straight to the injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.HealthCardCentersRepository
import it.dorveto.rlgeoapp.domain.mappers.HealthCardCenterMapper
import it.dorveto.rlgeoapp.domain.models.HealthCardCenter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.withContext

import timber.log.Timber

class HealthCardCentersUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<HealthCardCenter>,
    private val healthCardCentersRepository: HealthCardCentersRepository,
    private val healthCardCenterMapper: HealthCardCenterMapper,
) : HealthCardCentersUseCase {

    companion object {
        /**
         * Tag taken from the interface's class name, used to log failed distance updates through
         * Timber.
         */
        private val TAG = HealthCardCentersUseCase::class.java.toString()
    }

    override fun getAll(currentPosition: LatLng?): Flow<Response<List<HealthCardCenter>, DorveToErrorResponse>> =
        flow {
            // The flow emits exactly one value, and if the repository call throws, the retry below
            // re-runs this whole block.
            emit(
                withContext(Dispatchers.IO) {
                    async { healthCardCentersRepository.getHealthCardCentersList() }.await()
                }
            )
        }.retry(Long.RETRY_COUNT)
            .map { response ->
                when (response) {
                    is NetworkResource.Success -> {
                        // Null data or null centers yields an empty list, and centers whose
                        // enabled flag is false or null are dropped before mapping.
                        val list =
                            response.data?.centers?.filter { it.enabled == true } ?: emptyList()
                        val mappedList = healthCardCenterMapper.mapFrom(list)

                        if (currentPosition == null) {
                            Response.Success(mappedList)
                        } else {
                            val distanceResult = runCatching {
                                // single() collects the distance flow and throws unless it emits
                                // exactly one value, so runCatching wraps that and any directions
                                // failure into a Result.
                                updateDistance(mappedList, currentPosition).single()
                            }

                            if (distanceResult.isFailure) {
                                Timber.tag(TAG).e(distanceResult.exceptionOrNull())
                            }

                            // Keep the list without distances if the update failed
                            val updatedList =
                                (distanceResult.getOrNull() as? Response.Success)
                                    ?.data as? List<HealthCardCenter> ?: mappedList

                            // A non-Success distance response or a failed update still yields
                            // Success, carrying the mapped list without distances.
                            Response.Success(updatedList)
                        }
                    }
                    is NetworkResource.Error -> {
                        Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }
                }
            }.flowOn(Dispatchers.Default)

    /**
     * getAll routes its distance calculation through this method, so changing it also changes the
     * distances in listed centers.
     */
    override fun updateDistance(mapElements: List<HealthCardCenter>, currentPosition: LatLng) =
        directionsUseCase.updateDistance(mapElements, currentPosition)

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ) =
        directionsUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)

    override fun getLocationFromAddress(address: String) =
        geoCodingUseCase.getLocationFromAddress(address)

}

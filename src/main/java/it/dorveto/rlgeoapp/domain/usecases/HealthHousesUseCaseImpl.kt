/*
 * Loads the health-house list from the repository and maps it to domain models. When a current
 * position is given, it tries to swap that list for one with distances updated by the directions
 * use case. Network errors become Response.Error. Directions and geocoding requests go straight to
 * the injected use cases. The fetch runs on the IO dispatcher and the mapping on Default.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.HealthHousesRepository
import it.dorveto.rlgeoapp.domain.mappers.HealthHousesMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.HealthHouse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.single
import timber.log.Timber

class HealthHousesUseCaseImpl constructor(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<HealthHouse>,
    private val healthHousesRepository: HealthHousesRepository,
    private val healthHousesMapper: HealthHousesMapper
) : HealthHousesUseCase {

    companion object {
        /**
         * The log tag comes from the interface's class name, not from this implementation's name.
         */
        private val TAG = HealthHousesUseCase::class.java.toString()
    }

    override fun getAll(currentPosition: LatLng?): Flow<Response<List<HealthHouse>, MapsErrorResponse>> {
        // retry re-collects this flow, so on any exception the repository call runs again, up to
        // RETRY_COUNT more times, before the error reaches the collector.
        return flow {
            emit(
                withContext(Dispatchers.IO) {
                    // The coroutine is awaited at once, so the fetch finishes on IO before emit
                    // runs.
                    return@withContext async {
                        healthHousesRepository.getHealthHousesList()
                    }.await()
                }
            )
        }
            .retry(Long.RETRY_COUNT)
            .map { response ->
                return@map when (response) {
                    is NetworkResource.Success -> {
                        // A null body or null results gives an empty list, which still ends as
                        // Response.Success with no elements.
                        val healthHouses = response.data?.results ?: listOf()

                        val mapElements = healthHousesMapper.mapFrom(healthHouses)
                        currentPosition?.let {
                            // Distance update failures are logged and the unsorted list is kept
                            val updated = try {
                                // single() throws if the distance flow emits no value or more than
                                // one value, so either case ends in the catch below.
                                updateDistance(mapElements, it).single()
                            } catch (throwable: Throwable) {
                                Timber.tag(TAG).e(throwable)
                                null
                            }
                            // The mapped list is kept if the update failed, is not a Success, or
                            // has null data. The cast to List<HealthHouse> is unchecked, so a
                            // wrongly typed list fails only when its elements are read.
                            Response.Success(
                                data = (updated as? Response.Success<*>)?.data as List<HealthHouse>? ?: mapElements
                            )
                        } ?: Response.Success(data = mapElements)

                    }
                    is NetworkResource.Error -> Response.Error(
                        errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = response.error
                    )
                }
            }
            .flowOn(Dispatchers.Default)
    }

    /**
     * Hands the list straight to the directions use case, which getAll also uses for the
     * position-based update.
     */
    override fun updateDistance(
        mapElements: List<HealthHouse>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> {
        return directionsUseCase.updateDistance(
            mapElements = mapElements,
            currentPosition = currentPosition
        )
    }

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> {
        return directionsUseCase.getDirections(
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            endLatitude = endLatitude,
            endLongitude = endLongitude
        )
    }

    /**
     * Delegates to the geocoding use case, whose flow may emit null when no location is found.
     */
    override fun getLocationFromAddress(address: String): Flow<LatLng?> {
        return geoCodingUseCase.getLocationFromAddress(address)
    }
}

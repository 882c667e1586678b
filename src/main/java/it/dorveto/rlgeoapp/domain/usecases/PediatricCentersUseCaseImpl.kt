/*
 * Loads pediatric care centers from the repository, maps them to domain models and, when a
 * position is given, asks the directions use case to add distances, falling back to the plain
 * mapped list if that step fails. The repository call runs on the IO dispatcher and is retried up
 * to RETRY_COUNT times when it throws, while mapping and distance work run on the Default
 * dispatcher. Directions and geocoding requests go straight to the injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.PediatricCentersRepository
import it.dorveto.rlgeoapp.domain.mappers.PediatricCareCentersMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.PediatricCareCenter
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

class PediatricCentersUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<PediatricCareCenter>,
    private val pediatricCentersRepository: PediatricCentersRepository,
    private val pediatricCareCentersMapper: PediatricCareCentersMapper
) : PediatricCentersUseCase {

    /**
     * Emits one Response per successful fetch: a NetworkResource.Error becomes Response.Error
     * carrying the response's message(), or UNKNOWN_ERROR_MESSAGE when there is no response.
     */
    override fun getAll(currentPosition: LatLng?): Flow<Response<List<PediatricCareCenter>, MapsErrorResponse>> {
        return flow {
            emit(
                withContext(Dispatchers.IO) {
                    async {
                        // Because retry re-collects the whole flow block, an exception thrown here
                        // triggers a fresh repository call each time, up to RETRY_COUNT extra
                        // attempts before the exception reaches the collector.
                        pediatricCentersRepository.getPediatricCentersList()
                    }.await()
                }
            )
        }.retry(Long.RETRY_COUNT)
            .map { pediatricCentersListResponse ->
                when (pediatricCentersListResponse) {
                    is NetworkResource.Error -> Response.Error(
                        pediatricCentersListResponse.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = pediatricCentersListResponse.error
                    )
                    is NetworkResource.Success -> {
                        // A Success with null data or null results maps an empty list instead of
                        // failing.
                        val pediatricCareCentersList: List<PediatricCareCenter> =
                            pediatricCareCentersMapper.mapFrom(
                                pediatricCentersListResponse.data?.results ?: listOf()
                            )
                        if (currentPosition == null) {
                            Response.Success(pediatricCareCentersList)
                        } else {
                            // Distance update is best effort: on failure the unsorted list is kept
                            val responseUpdateDistance = runCatching {
                                // single() throws unless the distance flow emits exactly one
                                // value, and runCatching turns any such failure into null after
                                // logging it.
                                updateDistance(pediatricCareCentersList, currentPosition).single()
                            }.onFailure {
                                Timber.tag(TAG).e(it)
                            }.getOrNull()
                            // Only a Success with non-null data replaces the mapped list. Null
                            // data, an Error or a caught failure keep the list as it was mapped.
                            Response.Success(
                                if (responseUpdateDistance is Response.Success) {
                                    (responseUpdateDistance.data as List<PediatricCareCenter>?)
                                        ?: pediatricCareCentersList
                                } else {
                                    pediatricCareCentersList
                                }
                            )
                        }
                    }
                }
            }.flowOn(Dispatchers.Default)
    }

    override fun updateDistance(
        mapElements: List<PediatricCareCenter>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> {
        // The result type is declared as Response<*, *>, which is why getAll casts its data back
        // to a list of centers.
        return directionsUseCase.updateDistance(mapElements, currentPosition)
    }

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> {
        return directionsUseCase.getDirections(
            startLatitude,
            startLongitude,
            endLatitude,
            endLongitude
        )
    }

    override fun getLocationFromAddress(address: String): Flow<LatLng?> {
        return geoCodingUseCase.getLocationFromAddress(address)
    }

    companion object {
        /**
         * Logging tag built from the interface's class name and used by the failure handler in
         * getAll.
         */
        val TAG: String = PediatricCentersUseCase::class.java.toString()
    }
}

/*
 * Loads the breast center list from the repository as a flow, retries collection when the load
 * throws, and turns network results into domain responses. When a position is given, the mapped
 * list is replaced by the list returned from the directions use case's distance update. If that
 * update throws, or does not return a success, the unsorted list is emitted instead, so it never
 * turns a successful load into an error. Directions and geocoding requests pass straight through
 * to the injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.BreastCentersRepository
import it.dorveto.rlgeoapp.domain.mappers.BreastCentersMapper
import it.dorveto.rlgeoapp.domain.models.BreastCenter
import it.dorveto.rlgeoapp.domain.models.Directions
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

class BreastCentersUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<BreastCenter>,
    val breastCentersRepository: BreastCentersRepository,
    val breastCentersMapper: BreastCentersMapper,
) : BreastCentersUseCase {

    companion object {
        /**
         * Log tag built from the interface's class name, not the implementation's.
         */
        private val TAG = BreastCentersUseCase::class.java.toString()
    }

    override fun getAll(currentPosition: LatLng?): Flow<Response<List<BreastCenter>, MapsErrorResponse>> =
        flow {
            val result =
                withContext(Dispatchers.IO) {
                    // Awaiting right after launching makes this a plain sequential repository call
                    // run on the IO dispatcher.
                    async {
                        breastCentersRepository.getBreastCentersList()
                    }.await()
                }

            // Only exceptions from the repository call trigger the retry below; an emitted
            // NetworkResource.Error passes through unretried.
            emit(result)
        }
            .retry(Long.RETRY_COUNT)
            .map {
                // Errors become Response.Error with the HTTP message, or UNKNOWN_ERROR_MESSAGE
                // when there is no response, keeping the network error.
                when (it) {
                    is NetworkResource.Success -> {
                        // Missing data or results map from an empty list, giving an empty success.
                        val mapElements = breastCentersMapper.mapFrom(it.data?.results ?: listOf())

                        if (currentPosition == null) {
                            Response.Success(mapElements)
                        } else {
                            val distanceSortResult =
                                runCatching {
                                    // single() throws if the distance flow emits nothing or more
                                    // than once; runCatching records that as a failure.
                                    updateDistance(mapElements, currentPosition).single()
                                }

                            distanceSortResult
                                .onFailure { Timber.tag(TAG).e(it) }


                            // A failure, a non-success response, or success with null data all
                            // fall back to mapElements.
                            val sortedElements = if (distanceSortResult.getOrNull() is Response.Success<*>) {
                                (distanceSortResult.getOrNull() as Response.Success<*>).data as List<BreastCenter>?
                            } else {
                                null
                            } ?: mapElements

                            Response.Success(sortedElements)

                        }
                    }

                    is NetworkResource.Error -> Response.Error(
                        it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = it.error
                    )
                }
            }.flowOn(Dispatchers.Default)

    override fun updateDistance(
        mapElements: List<BreastCenter>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> =
        directionsUseCase.updateDistance(
            mapElements,
            currentPosition
        )


    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> =
        directionsUseCase.getDirections(
            startLatitude,
            startLongitude,
            endLatitude,
            endLongitude
        )

    override fun getLocationFromAddress(address: String): Flow<LatLng?> =
        geoCodingUseCase.getLocationFromAddress(address)
}

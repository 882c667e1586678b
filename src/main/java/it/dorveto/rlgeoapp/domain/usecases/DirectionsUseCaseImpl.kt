/*
 * Fetches driving directions between two coordinates and turns the repository's raw result into a
 * domain Response. The repository call runs on the IO dispatcher and its NetworkResource is
 * emitted. If the upstream throws, the flow is retried up to RETRY_COUNT times. The result is then
 * mapped: a Success with status "OK" becomes Directions, and anything else becomes Response.Error.
 * flowOn(Default) moves the emit, the retry and the mapping off the collector's dispatcher, while
 * the repository call itself stays on IO.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.DirectionsRepository
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.MapElement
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
import kotlinx.coroutines.withContext

/**
 * <p>Implements a [DirectionsUseCase] abstraction criteria.</p>
 * @see DirectionsUseCase for more details on use cases.
 * @see DirectionsRepository for more details on the Data layer.
 *
 */
class DirectionsUseCaseImpl<T: MapElement>(
    private val directionsRepository: DirectionsRepository
) : DirectionsUseCase<T> {

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> =
        flow {
            val resource = withContext(Dispatchers.IO) {
                async {
                    directionsRepository.getDirections(
                        startLatitude = startLatitude,
                        startLongitude = startLongitude,
                        endLatitude = endLatitude,
                        endLongitude = endLongitude
                    )
                }.await()
            }
            emit(resource)
        }.retry(Long.RETRY_COUNT).map { resource ->
            when (resource) {
                is NetworkResource.Success -> {
                    val data = resource.data
                    // Only the literal status "OK" counts as success. A null body has a null
                    // status, so it falls to the else branch and reports UNKNOWN_ERROR_MESSAGE.
                    if ("OK" == data?.status) {
                        val positions: MutableList<LatLng> = ArrayList()

                        // Distance and duration come only from the first leg of the first route,
                        // while the points below cover every route and leg.
                        val distance = data?.routes?.getOrNull(0)?.legs?.getOrNull(0)?.distance?.value
                        // The traffic-aware duration is used, not the plain leg duration.
                        val duration = data?.routes?.getOrNull(0)?.legs?.getOrNull(0)?.durationInTraffic?.value
                        // Decoded step polylines are concatenated in route, leg, step order with
                        // no de-duplication. For example, two steps decoding to 3 points each give
                        // 6 points, even when the end of one step equals the start of the next.
                        data?.routes?.forEach { route ->
                            route?.legs?.forEach { leg ->
                                leg?.steps?.forEach { step ->
                                    step?.polyline?.points?.let {
                                        positions.addAll(PolyUtil.decode(it))
                                    }
                                }
                            }
                        }
                        // -1L marks a distance or duration that was missing from the response.
                        Response.Success(
                            Directions(
                                distance = distance ?: -1L,
                                duration = duration ?: -1L,
                                points = positions.toList()
                            )
                        )
                    } else {
                        Response.Error(data?.status ?: String.UNKNOWN_ERROR_MESSAGE, networkError = resource.error)
                    }
                }
                is NetworkResource.Error -> {
                    // The message is taken from the wrapped response when there is one, otherwise
                    // UNKNOWN_ERROR_MESSAGE. The underlying network error is passed along as well.
                    Response.Error(
                        resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = resource.error
                    )
                }
            }
        }.flowOn(Dispatchers.Default)
}

package it.dorveto.rlgeoapp.domain.usecases

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.MapElement
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry

/**
 * Specification with a method for getting [Directions] between two coordinates
 * @param T entity with type [MapElement]
 */
interface DirectionsUseCase<in T: MapElement> {

    /**
     * Returns an object of type [Directions] for the given start and end points.
     *
     * @param startLatitude starting latitude
     * @param startLongitude starting longitude
     * @param endLatitude destination latitude
     * @param endLongitude destination longitude
     */
    fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
    ): Flow<Response<Directions, GoogleErrorResponse>>

    /**
     * Calculates the distance in meters between the current position and each element
     * contained in a list and returns a [Response.Success]. If an error occurs,
     * the operation is retried [RETRY_COUNT] times.
     *
     * @param mapElements elements whose distance is updated
     * @param currentPosition current device position
     */
    fun updateDistance(mapElements: List<T>, currentPosition: LatLng): Flow<Response<*, *>> = flow {
        // A single success is emitted holding the same element instances, mutated in place; no
        // copies are made.
        emit(
            Response.Success(
                mapElements.map { it.apply {
                    // Elements missing either latitude or longitude keep their previous distance
                    // unchanged.
                    latitude?.let { lat ->
                        longitude?.let { lng ->
                            distance = FloatArray(1).apply {
                                // Location.distanceBetween writes the result into the array passed
                                // last; index 0 holds the distance in meters, for example about
                                // 1000 for points roughly 0.009 degrees of latitude apart.
                                Location.distanceBetween(
                                    currentPosition.latitude,
                                    currentPosition.longitude,
                                    lat,
                                    lng,
                                    this
                                )
                            }[0]
                        }
                    }
                } }
            )
        )
    }
        .retry(Long.RETRY_COUNT)
        .flowOn(Dispatchers.Default)
}

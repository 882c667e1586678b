package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.MapElement
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow

/**
 * Usecase for all locations found into map
 */

interface MapElementUseCase <T : MapElement, E : ErrorResponse> {

    /**
     * allows to search all map elements using current position to arranges the elements from closest to farthest
     * @param currentPosition is the latitude and longitude of current position
     */
    fun getAll(currentPosition: LatLng?): Flow<Response<List<T>, E>>
    /**
     * allows to get the directions from the start coordinates to the end coordinates
     */
    fun getDirections(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double): Flow<Response<Directions, GoogleErrorResponse>>

    /**
     * allows to update all map elements' distances from currentPosition to arranges the elements from closest to farthest
     * @param currentPosition is the latitude and longitude of current position
     * @param mapElements is the list of couple marker (latitude and longitude) to recalculate the distance to current position
     */
    fun updateDistance(mapElements: List<T>, currentPosition: LatLng): Flow<Response<*, *>>

    /**
     * @param address is the address not converted to a position
     */
    fun getLocationFromAddress(address: String): Flow<LatLng?>
}

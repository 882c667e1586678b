package it.dorveto.rlgeoapp.domain.usecases

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

/**
 * This interface provides methods to convert
 * a Location to a City and an address to LatLng.
 */
interface GeoCodingUseCase {

    /**
     * Convert the provided Location to a City.
     *
     * @param location Location of which you want to know the city -> String
     */
    fun getCityFromLocation(location: Location): Flow<String?>

    /**
     * Convert the provided address to a LatLng.
     *
     * @param address area in which we want to search -> LatLng
     */
    fun getLocationFromAddress(address: String): Flow<LatLng?>

}

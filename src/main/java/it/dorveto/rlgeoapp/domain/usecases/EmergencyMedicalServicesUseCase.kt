package it.dorveto.rlgeoapp.domain.usecases

import android.location.Location

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyMedicalService
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow

/**
 * City lookup and emergency medical service queries. Every result is delivered as a Flow.
 */
interface EmergencyMedicalServicesUseCase {
    /**
     * Method to get the city name from the [position]
     */
    fun getCity(position: Location): Flow<Response<String, ErrorResponse>>

    /**
     * Method to get the city name from the location
     */
    fun getCityFromLocation(location: Location): Flow<String?>

    /**
     * Returns the medical services in the given [city].
     */
    fun getEmergencyMedicalServicesList(city: String): Flow<Response<EmergencyMedicalService, MapsErrorResponse>>
}

/*
 * Loads emergency hospitals from the repository as a flow and turns the network result into a
 * domain Response, adding distances from the caller's position when one is given. The repository
 * call runs on the IO dispatcher, while everything upstream of flowOn, including the mapping, runs
 * on Default. Distances, directions and geocoding are handed off to the injected directions and
 * geocoding use cases. Failed distance updates are logged and never fail the whole result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalsRepository
import it.dorveto.rlgeoapp.domain.mappers.EmergencyHospitalMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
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

class EmergencyHospitalsUseCaseImpl(
        private val emergencyHospitalsRepository: EmergencyHospitalsRepository,
        private val directionsUseCase: DirectionsUseCase<EmergencyHospital>,
        private val geoCodingUseCase: GeoCodingUseCase,
        private val emergencyHospitalMapper: EmergencyHospitalMapper
) : EmergencyHospitalsUseCase {

    companion object {
        /**
         * Log lines are tagged with the interface's class name, not this implementation's.
         */
        private val TAG = EmergencyHospitalsUseCase::class.java.toString()
    }

    override fun getAll(currentPosition: LatLng?): Flow<Response<List<EmergencyHospital>, MapsErrorResponse>> {
        // retry re-runs this block only when the repository call throws, up to RETRY_COUNT extra
        // attempts. A NetworkResource.Error that is emitted normally is not retried and reaches
        // the map below.
        return flow<NetworkResource<ResponseEmergencyHospitalsDTO, MapsErrorResponse>> {
            val result = withContext(Dispatchers.IO) {
                async { emergencyHospitalsRepository.getEmergencyHospitals() }.await()
            }
            emit(result)
        }.retry(Long.RETRY_COUNT)
                .map { resource ->
                    when (resource) {
                        is NetworkResource.Error ->
                            Response.Error<MapsErrorResponse>(
                                    resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                                    networkError = resource.error
                            )
                        is NetworkResource.Success<ResponseEmergencyHospitalsDTO, MapsErrorResponse> -> {
                            // Null data or null results become an empty list, so the caller gets a
                            // Success with no hospitals instead of an error.
                            val results = resource.data?.results ?: listOf()
                            val mapperList = emergencyHospitalMapper.mapFrom(results)
                            // With a position, single() throws if updateDistance emits no item or
                            // more than one, and runCatching catches it. A non-Success response or
                            // null data also falls back to mapperList.
                            if (currentPosition == null) {
                                Response.Success<List<EmergencyHospital>>(
                                        data = mapperList
                                )
                            } else {
                                // Falls back to the unsorted list when the distance update fails
                                kotlin.runCatching {  updateDistance(mapperList, currentPosition).single() }
                                        .onFailure { Timber.tag(TAG).e(it) }
                                        .getOrNull()
                                        ?.run { (this as? Response.Success<*>)?.data as List<EmergencyHospital>?
                                        }?.let { updated ->
                                            Response.Success<List<EmergencyHospital>>(
                                                data = updated
                                            )
                                        } ?: Response.Success(data = mapperList)
                            }
                        }
                    }
                }.flowOn(Dispatchers.Default)
    }

    /**
     * The result is star-projected, so getAll casts its data back to List<EmergencyHospital>.
     */
    override fun updateDistance(
        mapElements: List<EmergencyHospital>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> =
        directionsUseCase.updateDistance(mapElements, currentPosition)

    /**
     * Coordinates are passed through unchanged, in start-then-end order.
     */
    override fun getDirections(
            startLatitude: Double,
            startLongitude: Double,
            endLatitude: Double,
            endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> =
            directionsUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)

    /**
     * The flow may emit null.
     */
    override fun getLocationFromAddress(address: String): Flow<LatLng?> =
            geoCodingUseCase.getLocationFromAddress(address)
}

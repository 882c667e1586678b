/*
 * Produces the ordinary vaccination center list as a flow and hands distance, directions and
 * geocoding calls to the injected use cases. getAll fetches the list from the repository, retries
 * the fetch when it throws, and maps the network result into a Response. When a position is given,
 * the mapped list goes through updateDistance, and any failure there keeps the mapped list.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.OrdinaryVaccinationCentersRepository
import it.dorveto.rlgeoapp.domain.mappers.OrdinaryVaccinationCenterMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.OrdinaryVaccinationCenter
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

class OrdinaryVaccinationCentersUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<OrdinaryVaccinationCenter>,
    private val ordinaryVaccinationCentersRepository: OrdinaryVaccinationCentersRepository,
    private val ordinaryVaccinationCenterMapper: OrdinaryVaccinationCenterMapper
) : OrdinaryVaccinationCentersUseCase {

    companion object {
        private val TAG = OrdinaryVaccinationCentersUseCase::class.java.toString()
    }

    /**
     * Emits one Response per collection. A network error becomes Response.Error with the HTTP
     * message, or the shared unknown-error text when there is no response.
     */
    override fun getAll(currentPosition: LatLng?): Flow<Response<List<OrdinaryVaccinationCenter>, DorveToErrorResponse>> {
        // retry only reruns the fetch when the repository call throws, up to Long.RETRY_COUNT
        // times. A returned NetworkResource.Error is a value and is not retried.
        return flow {
            // The fetch runs on IO, while flowOn below puts the mapping on Default.
            emit(withContext(Dispatchers.IO) {
                async {
                    ordinaryVaccinationCentersRepository.getOrdinaryVaccinationCentersList()
                }.await()
            })
        }.retry(Long.RETRY_COUNT).map { response ->
            when (response) {
                is NetworkResource.Error -> Response.Error(
                    response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error
                )
                is NetworkResource.Success -> {
                    // A missing body, entries or entry list maps to an empty list.
                    val list = ordinaryVaccinationCenterMapper.mapFrom(response.data?.entries?.entry.orEmpty())
                    if (currentPosition == null) {
                        Response.Success(list)
                    } else {
                        // Falls back to the unsorted list when the distance update fails
                        val updateDistanceFlow = runCatching {
                            // single() throws if the flow completes empty or emits twice, so both
                            // cases reach onFailure.
                            updateDistance(list, currentPosition).single()
                        }.onFailure {
                            Timber.tag(TAG).e(it)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val updatedList = updateDistanceFlow.getOrNull().let { it as? Response.Success<List<OrdinaryVaccinationCenter>> }
                        Response.Success(updatedList?.data ?: list)
                    }
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * getAll expects exactly one emission from this delegated flow.
     */
    override fun updateDistance(
        mapElements: List<OrdinaryVaccinationCenter>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> =
        directionsUseCase.updateDistance(mapElements, currentPosition)

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> =
        directionsUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)

    /**
     * The flow emits null when no location is produced.
     */
    override fun getLocationFromAddress(address: String): Flow<LatLng?> =
        geoCodingUseCase.getLocationFromAddress(address)
}

/*
 * Loads the drive-in list from the repository and maps it into domain objects. When a position is
 * given, it swaps in the list returned by the directions use case's distance update. The load runs
 * on the IO dispatcher and is retried up to Long.RETRY_COUNT times when the upstream throws; the
 * mapping step runs on Dispatchers.Default. Directions and geocoding requests go straight to the
 * injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.DriveInRepository
import it.dorveto.rlgeoapp.domain.mappers.DriveInMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.DriveIn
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

class DriveInUseCaseImpl(
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<DriveIn>,
    private val driveInRepository: DriveInRepository,
    private val driveInMapper: DriveInMapper
) : DriveInUseCase {

    override fun getAll(currentPosition: LatLng?): Flow<Response<List<DriveIn>, MapsErrorResponse>> {
        return flow {
            // The repository call runs on IO, and the flow suspends until it returns; everything
            // else in the chain stays on Default.
            val driveInResponse = withContext(Dispatchers.IO) {
                async { driveInRepository.getDriveInList() }.await()
            }
            emit(driveInResponse)
        }.retry(Long.RETRY_COUNT).map { driveInResponse ->
            return@map when (driveInResponse) {
                is NetworkResource.Success -> {
                    // Null results become an empty list, so the mapper never gets null.
                    val driveInList = driveInMapper.mapFrom(driveInResponse.data?.results ?: emptyList())
                    currentPosition?.let { currentLocation ->
                        // A failed distance update is logged and the unsorted list is kept
                        val updateDistanceResponse = try {
                            // single() throws when the flow ends empty or emits more than one
                            // value, so either case lands in the catch below.
                            updateDistance(driveInList, currentLocation).single()
                        } catch (t: Throwable) {
                            Timber.tag(TAG).e(t)
                            null
                        }
                        // Only a Success with non-null data replaces the mapped list; an Error
                        // response or a null payload keeps driveInList.
                        val driveInListDeferred = if (updateDistanceResponse is Response.Success) {
                            (updateDistanceResponse.data as List<DriveIn>?) ?: driveInList
                        } else {
                            driveInList
                        }
                        Response.Success(driveInListDeferred)
                    } ?: Response.Success(driveInList)
                }
                is NetworkResource.Error -> {
                    // The message comes from the HTTP response when one exists, otherwise
                    // UNKNOWN_ERROR_MESSAGE; the network error is passed along unchanged.
                    Response.Error(
                        driveInResponse.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = driveInResponse.error
                    )
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * Delegates to the directions use case, which also computes the list getAll sorts with.
     */
    override fun updateDistance(mapElements: List<DriveIn>, currentPosition: LatLng): Flow<Response<*, *>> {
        return directionsUseCase.updateDistance(mapElements, currentPosition)
    }

    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>> {
        return directionsUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)
    }

    override fun getLocationFromAddress(address: String): Flow<LatLng?> {
        return geoCodingUseCase.getLocationFromAddress(address)
    }

    companion object {
        /**
         * The tag is taken from the interface's Class.toString(), not this implementation's class.
         */
        private val TAG = DriveInUseCase::class.java.toString()
    }
}

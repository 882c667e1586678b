/*
 * Loads primary care centers from the repository as a flow and re-runs the load when it throws, up
 * to RETRY_COUNT times. A successful load is mapped to domain models and, when a current position
 * is given, enriched with distances. A failed load becomes a Response.Error. Directions, distance
 * and geocoding requests are passed straight to the injected use cases.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.PrimaryCentersRepository
import it.dorveto.rlgeoapp.domain.mappers.PrimaryCareCentersMapper
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.PrimaryCareCenter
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

class PrimaryCareCentersUseCaseImpl(
  private val geoCodingUseCase: GeoCodingUseCase,
  private val directionsUseCase: DirectionsUseCase<PrimaryCareCenter>,
  private val primaryCentersRepository: PrimaryCentersRepository,
  private val primaryCareCentersMapper: PrimaryCareCentersMapper
) :
  PrimaryCareCentersUseCase {

  companion object {
    /**
     * Timber log tag taken from the interface class rather than this implementation.
     */
    private val TAG = PrimaryCareCentersUseCase::class.java.toString()
  }

  override fun getAll(currentPosition: LatLng?): Flow<Response<List<PrimaryCareCenter>,
      MapsErrorResponse>> {
    return flow {
      // The async block is awaited at once, so this only runs the blocking repository call on the
      // IO dispatcher.
      val response = withContext(Dispatchers.IO) {
        async {
          primaryCentersRepository.getPrimaryCareCentersList()
        }.await()
      }
      emit(response)
    }
      .retry(Long.RETRY_COUNT)
      .map { response ->
        when (response) {
          is NetworkResource.Success -> {
            // Null results map to an empty list, so a successful call without data still yields
            // Success.
            Response.Success(
              primaryCareCentersMapper.mapFrom(
                response.data?.results ?: emptyList()
              ).let { primaryCareCenterList ->
                // Keeps the mapped list when the distance update fails or yields no data
                currentPosition?.let {
                  // single() throws when the distance flow emits no item or more than one;
                  // runCatching catches that, logs it, and the list without distances is used.
                  runCatching {
                    updateDistance(
                      mapElements = primaryCareCenterList,
                      currentPosition = it
                    ).single()
                  }.onFailure {
                    Timber.tag(TAG).e(it)
                  }.getOrNull()?.let {
                    // Any non-Success result keeps the original list. A Success with null data
                    // gives null here, and the elvis below also falls back to the original list.
                    if (it is Response.Success<*>)
                      it.data as List<PrimaryCareCenter>?
                    else primaryCareCenterList
                  } ?: primaryCareCenterList
                } ?: primaryCareCenterList
              }
            )
          }
          is NetworkResource.Error -> {
            // Uses the HTTP response message when present, otherwise the shared unknown-error
            // text.
            Response.Error(
              errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
              networkError = response.error
            )
          }
        }
      }
      .flowOn(Dispatchers.Default)
  }

  /**
   * The result type is star-projected, so callers such as getAll must check the Response subtype
   * at runtime.
   */
  override fun updateDistance(
    mapElements: List<PrimaryCareCenter>,
    currentPosition: LatLng
  ): Flow<Response<*, *>> {
    return directionsUseCase.updateDistance(
      mapElements = mapElements,
      currentPosition = currentPosition
    )
  }

  override fun getDirections(
    startLatitude: Double,
    startLongitude: Double,
    endLatitude: Double,
    endLongitude: Double
  ): Flow<Response<Directions, GoogleErrorResponse>> {
    return directionsUseCase.getDirections(
      startLatitude = startLatitude,
      startLongitude = startLongitude,
      endLatitude = endLatitude,
      endLongitude = endLongitude
    )
  }

  override fun getLocationFromAddress(address: String): Flow<LatLng?> {
    return geoCodingUseCase.getLocationFromAddress(address = address)
  }
}

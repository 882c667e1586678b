/*
 * Base view model for map screens that loads map elements, updates their distances, geocodes
 * addresses and fetches directions through the use case, publishing each result through a LiveData
 * pair. Each loader launches a coroutine in viewModelScope and collects a flow. onStart first
 * posts Loading, catch turns upstream exceptions into a logged Error, and collect posts every
 * value. Directions and geocoding keep their Job so that a new request cancels the one still
 * running, and onCleared cancels both.
 */
package it.dorveto.rlgeoapp.presentation.maps.common

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.MapElement
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.MapElementUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

abstract class MapViewModel<T: MapElement, E: ErrorResponse>(application: Application,
                                                             authenticationManager: AuthenticationManager,
                                                             internal val mapElementUseCase: MapElementUseCase<T, E>
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        internal val TAG = MapViewModel::class.java.toString()
    }

    /**
     * Holds the running directions coroutine so a later request or cancelDirectionsRequest can
     * stop it; null when none is tracked.
     */
    private var directionsJob: Job? = null
    private var geoCodingJob: Job? = null

    //Location liveData
    internal val _location: MutableLiveData<LatLng> = MutableLiveData<LatLng>()
    /**
     * Read-only view for observers; values are posted only through _location.
     */
    val location: LiveData<LatLng> = _location

    //Directions liveData
    internal val _directions: MutableLiveData<Response<Directions, GoogleErrorResponse>> = MutableLiveData<Response<Directions, GoogleErrorResponse>>()
    val directions: LiveData<Response<Directions, GoogleErrorResponse>> = _directions

    //T list liveData
    internal val _mapElementsList = MutableLiveData<Response<List<T>, E>>()
    val mapElementsList: LiveData<Response<List<T>, E>> = _mapElementsList

    /**
     * Loads the list of [T]
     */
    fun loadMapElementsList(currentPosition: LatLng) {
        viewModelScope.launch {
            // onStart emits Loading before the use case flow starts, so observers see Loading
            // before any list or error.
            mapElementUseCase.getAll(currentPosition).onStart {
                emit(Response.Loading())
            }.catch { throwable ->
                Timber.tag(TAG).e(throwable)
                // catch only sees exceptions thrown upstream of it, not in collect; a throwable
                // without a message becomes an Error with an empty message.
                emit(Response.Error(throwable.message ?: "", throwable))
            }.collect {
                if (it is Response.Error)
                    Timber.tag(TAG).e(it.errorMessage)
                // postValue hands the value to the main thread; if several values arrive before it
                // runs, observers get only the last.
                _mapElementsList.postValue(it)
            }
        }
    }

    /**
     * Update of the distance attribute of each [T]
     */
    fun updateDistances(list: List<T>, newPosition: LatLng) {
        viewModelScope.launch {
            mapElementUseCase.updateDistance(list, newPosition).onStart {
                emit(Response.Loading())
            }.catch { throwable ->
                Timber.tag(TAG).e(throwable)
                emit(Response.Error<E>(throwable.message ?: "", throwable))
            }.collect {
                if (it is Response.Error)
                    Timber.tag(TAG).e(it.errorMessage)
                // Because of type erasure this cast never fails here, and nothing checks the
                // list's element type at this point.
                @Suppress("UNCHECKED_CAST")
                _mapElementsList.postValue(it as Response<List<T>, E>)
            }
        }
    }

    /**
     * Util to cancel the directions request
     */
    fun cancelDirectionsRequest() {
        // Stops the collection of the directions flow; _directions keeps whatever value it last
        // held.
        directionsJob?.cancel(cause = CancellationException("Directions request canceled"))
        directionsJob = null
    }

    /**
     * Open so subclasses can replace how an address is turned into a location.
     */
    open fun getLocation(address: String) {

        //Cancel any other geoCoding requests for locations
        cancelGeoCodingLocation()
        // The previous geocoding job is cancelled just above, so only the latest address can post
        // a location.
        geoCodingJob = viewModelScope.launch {
            mapElementUseCase.getLocationFromAddress(address).catch { throwable ->
                Timber.tag(TAG).e(throwable)
                // On failure the flow emits null, so location observers receive null instead of a
                // coordinate.
                emit(null)
            }.collect {
                _location.postValue(it)
            }
        }
    }

    /**
     * Cancel geocoding location request
     */
    private fun cancelGeoCodingLocation() {
        geoCodingJob?.cancel()
        geoCodingJob = null
    }

    /**
     * Loads the  directions between the two input coordinates [currentPosition] [T.latitude] [T.longitude]
     */
    fun getTrafficInformation(mapElement: T, currentPosition: LatLng) {

        //Cancel any previous directions request
        cancelDirectionsRequest()

        // If either coordinate of the element is null, this coroutine does nothing: no Loading is
        // posted and _directions keeps its old value.
        directionsJob = viewModelScope.launch {
            val latitude = mapElement.latitude
            if (latitude != null) {
                val longitude = mapElement.longitude
                if (longitude != null) {
                    // Origin is the current position and destination is the element; both are
                    // passed as latitude then longitude.
                    mapElementUseCase.getDirections(currentPosition.latitude, currentPosition.longitude, latitude, longitude).onStart {
                        emit(Response.Loading())
                    }.catch { throwable ->
                        Timber.tag(TAG).e(throwable)
                        emit(Response.Error(throwable.message ?: "", throwable))
                    }.collect {
                        if (it is Response.Error)
                            Timber.tag(TAG).e(it.errorMessage)
                        _directions.postValue(it)
                    }
                }
            }
        }
    }

    /**
     * Only the directions and geocoding jobs are tracked; the list and distance coroutines stop
     * when viewModelScope is cancelled on clearing.
     */
    override fun onCleared() {
        directionsJob?.cancel()
        geoCodingJob?.cancel()
        directionsJob = null
        geoCodingJob = null
        super.onCleared()
    }
}

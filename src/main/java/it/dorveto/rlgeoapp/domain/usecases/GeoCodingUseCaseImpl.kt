/*
 * Wraps Android's Geocoder to turn an address into coordinates and a location into a locality
 * name, each as a cold Flow that emits one nullable value. Each lookup runs on the IO dispatcher
 * and keeps only the first match. A thrown error or an empty result is logged and emitted as null.
 * The flow is retried up to RETRY_COUNT times and moved to the Default dispatcher.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import android.location.Geocoder
import android.location.Location

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext

import timber.log.Timber

@Suppress("TooGenericExceptionCaught")
class GeoCodingUseCaseImpl(
    private val context: Context
) : GeoCodingUseCase {

    override fun getLocationFromAddress(address: String): Flow<LatLng?> =
        flow {
            emit(
                withContext(Dispatchers.IO) {
                    // runCatching stops a Geocoder failure from escaping the flow and keeps the
                    // exception so the fallback below can log it.
                    val result = runCatching {
                        Geocoder(context)
                            .getFromLocationName(address, 1)
                    }
                    // Asks for at most one match, so firstOrNull either takes that address or
                    // gives null for an empty or null list.
                    result.getOrNull()
                        ?.firstOrNull()
                        ?.let { location -> LatLng(location.latitude, location.longitude) }
                        ?: run {
                            // Logs the failure, or an empty result when nothing was found
                            Timber.tag(TAG).e(result.exceptionOrNull() ?: EmptyResultException())
                            null
                        }
                }
            )
        }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    override fun getCityFromLocation(location: Location): Flow<String?> =
        flow {
            emit(
                withContext(Dispatchers.IO) {
                    val result = runCatching {
                        // Locale.ITALY asks the Geocoder for Italian results, whatever the device
                        // locale is, so the locality name comes back in Italian.
                        Geocoder(context, Locale.ITALY)
                            .getFromLocation(
                                location.latitude,
                                location.longitude,
                                1
                            )
                    }
                    // An address with no locality set falls into the same logged-null path as an
                    // empty result.
                    result.getOrNull()
                        ?.firstOrNull()
                        ?.locality
                        ?: run {
                            // Logs the failure, or an empty result when no locality was found
                            Timber.tag(TAG).e(result.exceptionOrNull() ?: EmptyResultException())
                            null
                        }
                }
            )
        }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    companion object {
        // The tag comes from the interface, not the implementation, so its logs are labelled with
        // the interface name.
        private val TAG = GeoCodingUseCase::class.toString()
    }
}

/*
 * Handles a failed location flow by logging the throwable under the view model's tag, then
 * emitting null so collectors receive a missing location.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LocationErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<LatLng?>, e: Throwable) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        collector.emit(null)
    }
}

/*
 * Collects location values from a flow and posts each one, unchanged, to the view model's location
 * holder.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector

internal class LocationCollector(private val viewModel: BookingCovidVaccineViewModel): FlowCollector<LatLng> {
    override suspend fun emit(value: LatLng) {
        viewModel._location.postValue(value)
    }
}

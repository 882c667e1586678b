/*
 * Requests directions from a given position to a vaccination point of service through the view
 * model's booking use case. The resulting flow emits a loading state at start, turns any upstream
 * failure into an error emission, and hands every value to a collector bound to the same view
 * model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

internal class TrafficInformationLambda(
    private val covidVaccinePdS: CovidVaccinePdS,
    private val model: BookingCovidVaccineViewModel,
    private val position: LatLng,
) {
    /**
     * Suspends until the directions flow finishes; if either coordinate is missing, it returns at
     * once and emits nothing.
     */
    suspend operator fun invoke() {
        // Directions are only requested when the point of service has both coordinates
        val latFinal = covidVaccinePdS.latitude
        if (latFinal != null) {
            val lngFinal = covidVaccinePdS.longitude
            // Arguments run origin latitude and longitude, then destination latitude and
            // longitude.
            if (lngFinal != null) model.covidVaccineBookingUseCase
                .getDirections(
                    position.latitude,
                    position.longitude,
                    latFinal,
                    lngFinal
                )
                .onStart { TrafficInformationLoading()(this) }
                .catch { TrafficInformationErrorHandler()(this, it) }
                .collect(TrafficInformationCollector(model))
        }
    }
}

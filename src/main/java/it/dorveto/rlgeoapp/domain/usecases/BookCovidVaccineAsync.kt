/*
 * Starts the vaccine booking request as a child coroutine of the receiver scope and returns its
 * Deferred, so the caller can begin the network call now and await its result later.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.bookCovidVaccineAsync(
    impl: CovidVaccineBookingUseCaseImpl,
    phoneNumber: String,
    email: String,
    campaignId: String,
    details: CovidVaccineSlotDetails
): Deferred<NetworkResource<ResponseCovidVaccineBookingDTO, CupErrorResponse>> = async {
    // The receiver scope owns this job: cancelling the scope cancels the pending booking, and an
    // exception thrown by the request surfaces at await().
    impl.bookCovidVaccineRequest(
        phoneNumber,
        email,
        campaignId,
        details
    )
}

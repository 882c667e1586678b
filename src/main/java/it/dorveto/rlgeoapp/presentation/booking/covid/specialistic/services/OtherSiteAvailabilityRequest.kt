/*
 * Holds the repository parameters for an other-site availability lookup and starts that lookup as
 * a concurrent task in a scope supplied by the caller.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class OtherSiteAvailabilityRequest(
    private val impl: BookCovidAppointmentUseCaseImpl,
    private val parameters: Map<String, Any>
) {

    /**
     * Call it on a scope inside with(request). Any repository exception surfaces on await.
     */
    fun CoroutineScope.load(): Deferred<NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse>> = async {
        impl.bookCovidAppointmentRepository.getOtherSiteAvailability(parameters)
    }
}

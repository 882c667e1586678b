package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Makes a request asynchronously to get info about the "prescrizione" linked to the specific
 * NRE passed as parameter.
 */
internal fun BookCovidAppointmentUseCaseImpl.prescriptionDetailsAsync(
    scope: CoroutineScope, nre: String, patientId: String
): Deferred<NetworkResource<ResponseDriveInPrescriptionDTO, CupErrorResponse>> {
    // The call starts at once in the given scope; a failure is raised when await is called and
    // also cancels a non-supervisor scope.
    return scope.async {
        bookCovidAppointmentRepository.getPrescription(nre, patientId)
    }
}

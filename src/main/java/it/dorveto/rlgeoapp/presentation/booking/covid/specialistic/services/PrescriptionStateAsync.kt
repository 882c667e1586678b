package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Makes a request asynchronously to verify the "prescrizione" linked to the specific
 * NRE passed as parameter.
 */
internal fun BookCovidAppointmentUseCaseImpl.prescriptionStateAsync(
    scope: CoroutineScope, nre: String, patientId: String
): Deferred<NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
    // Runs eagerly in the scope; the error surfaces on await and may cancel sibling coroutines in
    // the same scope.
    return scope.async {
        bookCovidAppointmentRepository.verifyPrescription(nre, patientId)
    }
}

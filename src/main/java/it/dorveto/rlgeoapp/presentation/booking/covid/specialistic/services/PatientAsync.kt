/*
 * Starts the patient lookup for a fiscal code and view as a coroutine in the caller's scope and
 * hands back the Deferred for the caller to await.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class PatientAsync(
	private val impl: BookCovidAppointmentUseCaseImpl,
	private val fiscalCode: String,
	private val view: String
) {
	/**
	 * Each call launches a new repository request, and nothing is cached between calls.
	 */
	operator fun invoke(scope: CoroutineScope): Deferred<NetworkResource<ResponseDriveInPatientDTO, CupErrorResponse>> =
		scope.async { impl.bookCovidAppointmentRepository.getPatient(fiscalCode, view) }

}

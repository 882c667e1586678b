/*
 * Asks the repository to check a patient, using the patient's id and its first campaign id.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Patient

internal suspend fun CovidVaccineBookingUseCaseImpl.checkPatientRequest(patient: Patient): NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse> =
    covidVaccineBookingRepository.checkPatient(patient.id, patient.campaignIdList.firstOrNull() ?: "")

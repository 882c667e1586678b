/*
 * Specializes MapElementUseCase for emergency hospitals, reporting errors as MapsErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital

interface EmergencyHospitalsUseCase : MapElementUseCase<EmergencyHospital, MapsErrorResponse>

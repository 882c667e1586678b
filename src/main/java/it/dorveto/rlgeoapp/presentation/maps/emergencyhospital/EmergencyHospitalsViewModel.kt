/*
 * View model for the emergency hospital map: it binds MapViewModel to EmergencyHospital items and
 * MapsErrorResponse errors.
 */
package it.dorveto.rlgeoapp.presentation.maps.emergencyhospital

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalsUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

/**
 * It adds no members, so everything it does comes from MapViewModel, working with the injected use
 * case.
 */
class EmergencyHospitalsViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    emergencyHospitalsUseCase: EmergencyHospitalsUseCase
) : MapViewModel<EmergencyHospital, MapsErrorResponse>(application, authenticationManager, emergencyHospitalsUseCase)

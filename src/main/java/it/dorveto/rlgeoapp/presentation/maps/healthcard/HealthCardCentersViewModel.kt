package it.dorveto.rlgeoapp.presentation.maps.healthcard

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCardCenter
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.HealthCardCentersUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

/**
 * Map screen for health card centers; all loading and auth handling come from MapViewModel, typed
 * to this use case's items and DorveToErrorResponse errors.
 */
class HealthCardCentersViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    healthCardUseCase: HealthCardCentersUseCase
) : MapViewModel<HealthCardCenter, DorveToErrorResponse>(
    application,
    authenticationManager,
    healthCardUseCase
)

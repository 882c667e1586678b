/*
 * Binds the shared map view model to BreastCenter items and MapsErrorResponse errors, adding
 * nothing of its own.
 */
package it.dorveto.rlgeoapp.presentation.maps.breast

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.BreastCenter
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.BreastCentersUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

/**
 * All three constructor arguments go to MapViewModel unchanged.
 */
class BreastCentersViewModel(application: Application,
                            authenticationManager: AuthenticationManager,
                            breastCentersUseCase: BreastCentersUseCase
) : MapViewModel<BreastCenter, MapsErrorResponse>(
    application, authenticationManager, breastCentersUseCase
)

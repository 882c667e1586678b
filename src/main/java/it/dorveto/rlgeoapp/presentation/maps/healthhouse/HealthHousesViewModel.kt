/*
 * Declares the health houses map screen as a MapViewModel over HealthHouse items with
 * MapsErrorResponse errors, passing the application, authentication manager and use case unchanged
 * to that base class.
 */
package it.dorveto.rlgeoapp.presentation.maps.healthhouse

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthHouse
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.HealthHousesUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

class HealthHousesViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    healthHousesUseCase: HealthHousesUseCase
) : MapViewModel<HealthHouse, MapsErrorResponse>(
    application,
    authenticationManager,
    healthHousesUseCase
)

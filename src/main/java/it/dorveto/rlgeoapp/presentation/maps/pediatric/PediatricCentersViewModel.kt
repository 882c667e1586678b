/*
 * Declares the pediatric care map screen, which adds no members of its own: it binds MapViewModel
 * to PediatricCareCenter items and MapsErrorResponse errors and forwards all three constructor
 * arguments unchanged.
 */
package it.dorveto.rlgeoapp.presentation.maps.pediatric

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.PediatricCareCenter
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.PediatricCentersUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

class PediatricCentersViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    pediatricCentersUseCase: PediatricCentersUseCase
) : MapViewModel<PediatricCareCenter, MapsErrorResponse>(
    application,
    authenticationManager,
    pediatricCentersUseCase
)

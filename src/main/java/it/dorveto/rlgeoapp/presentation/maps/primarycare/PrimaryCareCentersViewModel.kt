/*
 * Declares the primary care map screen with no members of its own; it binds MapViewModel to
 * PrimaryCareCenter items and MapsErrorResponse errors, so the use case it receives must match
 * those types.
 */
package it.dorveto.rlgeoapp.presentation.maps.primarycare

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.PrimaryCareCenter
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.PrimaryCareCentersUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

class PrimaryCareCentersViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    primaryCareCentersUseCase: PrimaryCareCentersUseCase
) : MapViewModel<PrimaryCareCenter, MapsErrorResponse>(
    application,
    authenticationManager,
    primaryCareCentersUseCase
)

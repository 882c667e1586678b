/*
 * View model for the drive-in map: it only fixes the MapViewModel types to DriveIn items and
 * MapsErrorResponse errors and passes its three dependencies up, so all its behaviour is
 * inherited.
 */
package it.dorveto.rlgeoapp.presentation.maps.drivein

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.DriveInUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

class DriveInViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    driveInUseCase: DriveInUseCase
) : MapViewModel<DriveIn, MapsErrorResponse>(application, authenticationManager, driveInUseCase)

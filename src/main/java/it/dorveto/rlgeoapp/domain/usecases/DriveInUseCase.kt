package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveIn

/**
 * Drive-in map elements report failures as MapsErrorResponse, unlike the SMS call's
 * DorveToErrorResponse.
 */
interface DriveInUseCase : MapElementUseCase<DriveIn, MapsErrorResponse>

package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCardCenter

/**
 * Binds the shared map-element use case to health card centers, with errors typed as the DorveTo
 * error response.
 */
interface HealthCardCentersUseCase : MapElementUseCase<HealthCardCenter, DorveToErrorResponse>

package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.OrdinaryVaccinationCenter

/**
 * Fixes the map element use case to vaccination centers with DorveTo error responses.
 */
interface OrdinaryVaccinationCentersUseCase :
    MapElementUseCase<OrdinaryVaccinationCenter, DorveToErrorResponse>

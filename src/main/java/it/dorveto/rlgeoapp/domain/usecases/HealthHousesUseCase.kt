/*
 * Map element operations for health houses, reporting errors as MapsErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthHouse

interface HealthHousesUseCase : MapElementUseCase<HealthHouse, MapsErrorResponse>

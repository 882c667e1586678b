/*
 * Declares the map-element use case for pediatric care centers, whose errors are
 * MapsErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.PediatricCareCenter

interface PediatricCentersUseCase :
    MapElementUseCase<PediatricCareCenter, MapsErrorResponse>

/*
 * Binds the map element use case to BreastCenter items with MapsErrorResponse errors.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.BreastCenter

interface BreastCentersUseCase : MapElementUseCase<BreastCenter, MapsErrorResponse>

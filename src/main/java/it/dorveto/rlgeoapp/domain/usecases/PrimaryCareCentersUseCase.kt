/*
 * Binds the generic map-element use case to primary care centers and MapsErrorResponse errors.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.PrimaryCareCenter

interface PrimaryCareCentersUseCase : MapElementUseCase<PrimaryCareCenter, MapsErrorResponse>

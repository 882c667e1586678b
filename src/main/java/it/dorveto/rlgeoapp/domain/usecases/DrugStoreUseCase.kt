package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.DrugStore

/**
 * Drug store lookups report failures as DorveToErrorResponse.
 */
interface DrugStoreUseCase : MapElementUseCase<DrugStore, DorveToErrorResponse>

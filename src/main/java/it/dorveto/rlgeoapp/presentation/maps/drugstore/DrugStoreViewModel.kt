package it.dorveto.rlgeoapp.presentation.maps.drugstore

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.DrugStoreUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

/**
 * Drugstore map screen; unlike the other maps, errors are typed as DorveToErrorResponse, and all
 * behaviour is inherited.
 */
class DrugStoreViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    drugStoreUseCase: DrugStoreUseCase
) : MapViewModel<DrugStore, DorveToErrorResponse>(application, authenticationManager, drugStoreUseCase)

package it.dorveto.rlgeoapp.presentation.maps.vaccination.ordinary

import android.app.Application
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.OrdinaryVaccinationCenter
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.OrdinaryVaccinationCentersUseCase
import it.dorveto.rlgeoapp.presentation.maps.common.MapViewModel

/**
 * Map screen for ordinary vaccination centers; unlike most map screens here, errors are typed as
 * DorveToErrorResponse, so the use case must report that type.
 */
class OrdinaryVaccinationCentersViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    ordinaryVaccinationCentersUseCase: OrdinaryVaccinationCentersUseCase
) : MapViewModel<OrdinaryVaccinationCenter, DorveToErrorResponse>(
    application,
    authenticationManager,
    ordinaryVaccinationCentersUseCase
)

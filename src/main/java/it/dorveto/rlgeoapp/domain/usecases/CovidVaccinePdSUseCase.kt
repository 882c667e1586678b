package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow

/**
 * Extends [MapElementUseCase] so vaccination points share the generic map element operations, with
 * [CupErrorResponse] as the error type.
 */
interface CovidVaccinePdSUseCase: MapElementUseCase<CovidVaccinePdS, CupErrorResponse> {

    /**
     * Returns a list of [CovidVaccinePdS] from:
     *  - A [LatLng] representing the current position obtained from device
     *  - A list of valid campaign identifiers
     *
     * @param campaignIdList list of valid campaign identifiers
     * @param currentPosition current device position
     */
    fun getAll(campaignIdList: List<String>, currentPosition: LatLng?): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>>

    /**
     * Returns the available services
     */
    fun getServices(): Flow<Response<*, *>>
}

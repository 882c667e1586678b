/*
 * Declares the health-report operations: looking up health cards from an access token, and listing
 * and fetching reports with a fiscal number. Each result is a flow of Response typed with its
 * service's error DTO.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.EscapeErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow

interface HealthReportUseCase {

    fun getHealthCardNumber(accessToken: String): Flow<Response<List<HealthCard>, AsurErrorResponse>>

    fun getHealthReports(fiscalNumber: String, password: String, healthCard: String = ""): Flow<Response<List<HealthRecord>, EscapeErrorResponse>>

    fun getHealthReport(fiscalNumber: String, id: String, authorityId: String, repositoryId: String): Flow<Response<String, EscapeErrorResponse>>

    /**
     * Both type arguments are star projections, so callers must cast the data and error
     * themselves.
     */
    fun getHealthReportPrivacy(): Flow<Response<*, *>>

    companion object {
        const val REPORTS_FOLDER = "reports"
    }
}

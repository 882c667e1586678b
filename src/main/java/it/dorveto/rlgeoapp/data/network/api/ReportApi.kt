/*
 * Declares one suspending GET that asks for a report password tied to a process id and returns it
 * in a Response.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseDriveInSMSDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReportApi {

    /**
     * Only processId is required. The defaults supply the fixed query values, and forcePrivacy is
     * sent as the text true.
     */
    @GET("recup/api/escape/pmEscape/{processId}")
    suspend fun getReportPassword(
        @Path("processId") processId: String,
        @Query("type") type: String = "1",
        @Query("codiceSistemaChiamante") callingSystemCode: String = "01",
        @Query("descrizioneSistemaChiamante") callingSystemName: String = "RECUPWEB",
        @Query("operation") operation: String = "GETPASSWORD",
        @Query("forcePrivacy") forcePrivacy: Boolean = true,
    ): Response<ResponseDriveInSMSDTO>

}

/*
 * Mirrors the health record list and retrieve calls under a different path prefix but sends no
 * Authorization header parameter. It reuses the same response DTOs, so a report list and a record
 * list parse the same way.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestHealthReportDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthReportListDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface HealthReportApi {

    @POST("escape/fse/query")
    suspend fun getHealthReportList(
        @Body requestHealthReportDocumentListDTO: RequestHealthReportListDTO
    ): Response<List<ResponseHealthRecordDocumentDTO>>

    @POST("escape/fse/retrive")
    suspend fun getHealthReport(
        @Body requestHealthReportDocumentListDTO: RequestHealthReportDTO
    ): Response<ResponseHealthRecordDetailDTO>
}

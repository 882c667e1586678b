/*
 * Declares the health record calls. They query the document list, retrieve one document, and read
 * or update the consent for a fiscal number. Every call takes the Authorization header value as a
 * parameter, and Retrofit sends it verbatim. The caller must therefore supply the complete value,
 * including any scheme prefix, on each request.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordDocumentDTO
import it.dorveto.rlgeoapp.data.dto.RequestHealthRecordDocumentListDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface HealthRecordApi {

    /**
     * The filter goes in a POST body, and the result is a bare JSON array of documents.
     */
    @POST("salute/fse/query")
    suspend fun getHealthRecordList(
        @Header("Authorization") accessToken: String,
        @Body requestHealthRecordDocumentListDTO: RequestHealthRecordDocumentListDTO
    ): Response<List<ResponseHealthRecordDocumentDTO>>

    /**
     * A single document is also fetched by POST, with its identifiers in the body. The path is
     * sent exactly as written here.
     */
    @POST("salute/fse/retrive")
    suspend fun getHealthRecord(
        @Header("Authorization") accessToken: String,
        @Body requestHealthRecordDocumentDTO: RequestHealthRecordDocumentDTO
    ): Response<ResponseHealthRecordDetailDTO>

    @GET("salute/fse/consent/{fiscalNumber}")
    suspend fun getHealthRecordConsent(
        @Header("Authorization") accessToken: String,
        @Path("fiscalNumber") fiscalNumber: String
    ): Response<ResponseHealthRecordConsentDTO>

    /**
     * Shares its path with getHealthRecordConsent: the GET reads the consent, and this POST writes
     * the update body.
     */
    @POST("salute/fse/consent/{fiscalNumber}")
    suspend fun setHealthRecordConsent(
        @Header("Authorization") accessToken: String,
        @Path("fiscalNumber") fiscalNumber: String,
        @Body request: RequestHealthRecordConsentUpdateDTO
    ): Response<ResponseHealthRecordConsentUpdateDTO>
}

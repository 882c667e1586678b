/*
 * A single GET that sends a payload and a url as query parameters and returns the certificate
 * check result. Retrofit URL-encodes both values because neither is marked encoded.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineCertificateDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CovidVaccineCertificateApi {

    @GET("HsCheckerWs/rest/HsCheckerWs/checkData")
    suspend fun getCertificate(
        @Query("securepayload") payload: String,
        @Query("url") url: String
    ): Response<ResponseCovidVaccineCertificateDTO>

}

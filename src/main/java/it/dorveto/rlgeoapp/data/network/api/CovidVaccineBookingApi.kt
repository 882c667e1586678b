/*
 * Declares the Retrofit calls of the COVID vaccine booking flow. They look up the patient, check
 * the patient against a campaign, and list execution units and free slots. They also hold a slot
 * under a process id, book it, and later fetch, download or delete the booking. The prebooking
 * lock and unlock share one path keyed by the process id. Each call returns the raw Response, so
 * callers can pass it to safeApiCall or resultOf.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestCovidVaccineBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestCovidVaccineDetailedSlotItemDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookedDataDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineDeleteBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineDetailedSlotDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePdSDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CovidVaccineBookingApi {

    /**
     * sort is sent with encoded = true, so the leading plus sign goes out as written and is not
     * percent-encoded. A null healthCardNumber makes Retrofit leave that query parameter out.
     */
    @GET("epr/patient")
    suspend fun getPatient(
        @Query("codiceFiscale") fiscalNumber: String,
        @Query("idTessera") healthCardNumber: String?,
        @Query(value = "sort", encoded = true) sort: String = "+id"
    ): Response<ResponseCovidVaccinePatientDTO>

    @GET("oms/availability/combined")
    suspend fun getCovidVaccineGenericSlotList(
        @Query("fromDate") startingDate: String,
        @Query("executionUnitIds") pdsId: List<String>? = null,
        @Query("campaignId") campaignId: String,
        @Query("personId") personId: String
    ): Response<ResponseCovidVaccineGenericSlotsDTO>

    /**
     * view defaults to verbose, so every booking lookup asks for that form unless the caller
     * passes another value.
     */
    @GET("oms/booking")
    suspend fun getBookedData(
        @Query("patientId") patientId: String,
        @Query("admissionCode") admissionCode: String,
        @Query("view") view: String = "verbose"
    ): Response<ResponseCovidVaccineBookedDataDTO>

    /**
     * The patient id goes in the path, while the campaign is passed as a query parameter.
     */
    @GET("epr/patient/{patientId}/check-patient")
    suspend fun checkPatient(
        @Path("patientId") patientId: String,
        @Query("campaignId") campaignId: String
    ): Response<ResponseCovidVaccineBooleanDTO>

    @GET("sys/executionunit")
    suspend fun getCovidVaccinePdSList(
        @Query("campaignId") campaignId: String
    ): Response<ResponseCovidVaccinePdSDTO>

    /**
     * Returns the raw ResponseBody, so the caller reads the memo bytes itself instead of through a
     * JSON converter, and must close it.
     */
    @GET("oms/booking/{id}/memo")
    suspend fun getBookedPdf(
        @Path("id") id: String
    ): Response<ResponseBody>

    // Operation: Lock & unlock a slot
    @POST("oms/bpx")
    suspend fun getProcessId(
        @Body processIdRequest: RequestProcessIDDTO
    ): Response<ResponseProcessIdDTO>

    /**
     * The body is a list, so several slot items can be held under one process id in a single
     * request.
     */
    @POST("oms/bpx/{processId}/prebooking")
    suspend fun lockCovidVaccineSlot(
        @Path("processId") processId: String,
        @Query("campaignId") campaignId: String,
        @Body request: List<RequestCovidVaccineDetailedSlotItemDTO>
    ): Response<ResponseCovidVaccineDetailedSlotDTO>

    /**
     * Uses the same path as lockCovidVaccineSlot with DELETE, so it needs the process id that the
     * lock used.
     */
    @DELETE("oms/bpx/{processId}/prebooking")
    suspend fun unlockCovidVaccineSlot(
        @Path("processId") processId: String
    ): Response<ResponseCovidVaccineBooleanDTO>

    // Operation: Booking & cancellation
    @POST("oms/booking/combined")
    suspend fun bookCovidVaccine(
        @Query("campaignId") campaignId: String,
        @Body request: List<RequestCovidVaccineBookingDTO>
    ): Response<ResponseCovidVaccineBookingDTO>

    // Operation: Booking & cancellation
    @DELETE("oms/booking")
    suspend fun deleteBooking(
        @Query("admissionCode") admissionCode: String
    ): Response<ResponseCovidVaccineDeleteBookingDTO>
}

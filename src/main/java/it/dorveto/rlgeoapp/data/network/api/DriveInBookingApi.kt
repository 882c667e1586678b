/*
 * Declares the Retrofit calls of the drive-in booking flow under the uiapi prefix. They find the
 * patient by fiscal code, load and verify a prescription, open a booking process, list available
 * slots, book a slot and cancel a booking by patch. The prescription calls take a patient id
 * alongside the nre. Fixed filters are written into the paths of the history and availability
 * calls.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface DriveInBookingApi {
    @GET("uiapi/epr/patient")
    suspend fun getPatientData(
        @Query("fiscalCode") fiscalCode: String
    ): Response<ResponseDriveInPatientDTO>

    @GET("uiapi/oms/prescription/{nre}")
    suspend fun getPrescription(
        @Path("nre") nre: String,
        @Query("patientId") patientId: String
    ): Response<ResponseDriveInPrescriptionDTO>

    /**
     * Retrofit merges the fixed query string in the path with the nre and patientId parameters, so
     * every request also carries bookingListTypeId=2, view=verbose and statusMask=31.
     */
    @GET("uiapi/oms/booking/?bookingListTypeId=2&view=verbose&statusMask=31")
    suspend fun verifyPrescription(
        @Query("nre") nre: String,
        @Query("patientId") patientId: String
    ): Response<ResponseDriveInPrescriptionHistoryDTO>

    @POST("uiapi/oms/bpx")
    suspend fun getProcessId(
        @Body processIdRequest: RequestProcessIDDTO
    ): Response<ResponseProcessIdDTO>

    /**
     * The caller's map is appended after the fixed filters. A key that repeats one of them is sent
     * twice rather than replacing it.
     */
    @GET("uiapi/oms/availability?supplyModeCategoryIds=1&supplyModeIds=V&firstBy=timeband&weekDays=127")
    suspend fun getAvailableSlots(
        @QueryMap parameters: Map<String, String>
    ): Response<ResponseAvailableSlotsDTO>

    /**
     * Returned as a raw ResponseBody, so the caller must parse it and close it.
     */
    @GET("uiapi/oms/bpx/{fileId}")
    suspend fun getBookingData(
        @Path("fileId") id: String
    ): Response<ResponseBody>

    @POST("uiapi/oms/booking")
    suspend fun bookSlot(
        @Body requestBookingBody: RequestBookingDTO
    ): Response<ResponseBookingDTO>

    /**
     * The header marks the body as a JSON merge patch, so the server reads the cancel DTO as a
     * partial update of the reservation.
     */
    @Headers("Content-Type: application/merge-patch+json")
    @PATCH("uiapi/oms/booking/{reservationId}")
    suspend fun deleteBooking(
        @Path("reservationId") reservationId: String,
        @Body requestCancelBookingBody: RequestDriveInCancelBookingDTO
    ): Response<ResponseDriveInCancelBookingDTO>

}

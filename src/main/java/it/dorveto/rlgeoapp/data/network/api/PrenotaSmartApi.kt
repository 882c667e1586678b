/*
 * Declares the suspending Retrofit calls of a booking flow. POST oms/bpx opens a process, and its
 * id then goes as a query or path value into the availability searches, the prebooking lock and
 * unlock calls, the PDF confirmation and the process DELETE. A lock is addressed by process id
 * plus lock id, so unlocking needs both values. Bookings are created with POST and are edited or
 * cancelled with merge-patch PATCH on one shared booking path. Each method returns a Retrofit
 * Response, so non-2xx statuses come back as values to inspect rather than as thrown exceptions.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.BookingManagementBookingPatch
import it.dorveto.rlgeoapp.data.dto.BookingManagementV4BookingCreate
import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.dto.StartBookingProcessBodyDTO
import it.dorveto.rlgeoapp.data.dto.StartLockReservationDTO
import it.dorveto.rlgeoapp.data.dto.V3DeleteLockProcess
import it.dorveto.rlgeoapp.data.dto.V3ExperienceApisCitizensAvailabilitiesDTO
import it.dorveto.rlgeoapp.data.dto.V3ExperienceApisCitizensPrescriptionsCheckPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPrescriptionsNreDTO
import it.dorveto.rlgeoapp.data.dto.V4ExperienceApisDoctorsBpxDTO
import it.dorveto.rlgeoapp.data.dto.V4ExperienceApisDoctorsBpxPrebooking
import it.dorveto.rlgeoapp.data.dto.V4ProcessApisBookingManagementBookingConfirm
import it.dorveto.rlgeoapp.data.dto.V4ProcessBookingManageBooking
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import java.util.ArrayList
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrenotaSmartApi {

    /**
     * The range header asks for items 0 through 999, so at most 1000 entries in one page. Retrofit
     * repeats allServiceIds once per list element, as in allServiceIds=a&allServiceIds=b, and
     * drops view from the URL when it is null.
     */
    @GET("sys/site")
    @Headers("range:items=0-999")
    suspend fun getOtherSiteAvailability(
        @Query(encoded = false, value="allServiceIds") allServiceIds: ArrayList<String>,
        @Query(encoded = false, value="onlyEnabledDiaries") onlyEnabledDiaries: String,
        @Query(encoded = false, value="onlyAuthorized") onlyAuthorized: String,
        @Query(encoded = false, value="view") view:String?
    ): Response<ResponseAvailableSlotsDTO>

    /**
     * processId is the id returned by getProcessId. Null filters such as fromDate, supplyModeIds
     * or firstBy are left out of the URL, and orders is sent as one orders parameter per element.
     */
    @GET("oms/availability")
    suspend fun getSiteAvailability(
        @Query(encoded = false, value="correlationStrategies") correlationStrategies: String,
        @Query(encoded = false, value="processId")processId: String,
        @Query(encoded = false, value = "personId")  personId:String,
        @Query(encoded = false, value = "orders") orders: ArrayList<String>,
        @Query(encoded = false, value = "fromDate") fromDate:String?,
        @Query(encoded = false, value="supplyModeCategoryIds") supplyModeCategoryIds:String?,
        @Query(encoded = false, value="supplyModeIds") supplyModeIds:String?,
        @Query(encoded = false, value="firstBy") firstBy:String?,
    ):Response<ResponseAvailableSlotsDTO>
    /**
     * Uses the same endpoint as getSiteAvailability, but it is narrowed by a required siteIds
     * value and has no fromDate filter.
     */
    @GET("oms/availability")
    suspend fun getAvailabilityForSite(
        @Query("correlationStrategies") correlationStrategies: String,
        @Query("processId") processId: String,
        @Query("personId") personId: String,
        @Query("orders") orders: ArrayList<String>,
        @Query("supplyModeCategoryIds") supplyModeCategoryIds:String?,
        @Query("supplyModeIds") supplyModeIds: String?,
        @Query("firstBy") firstBy: String?,
        @Query("siteIds") siteIds: String,
    ):Response<ResponseAvailableSlotsDTO>

    /**
     * Adds a required fromDate and toDate to the site query, so the server always receives both
     * ends of a time window.
     */
    @GET("oms/availability")
    suspend fun getAvailabilityForSiteTimeSlot(
        @Query("correlationStrategies") correlationStrategies: String,
        @Query("processId") processId: String,
        @Query("personId") personId: String,
        @Query("orders") orders: ArrayList<String>,
        @Query("supplyModeCategoryIds") supplyModeCategoryIds:String?,
        @Query("supplyModeIds") supplyModeIds: String?,
        @Query("firstBy") firstBy: String?,
        @Query("siteIds") siteIds: String,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
    ):Response<ResponseAvailableSlotsDTO>
    /**
     * Opens a booking process. The returned id is the processId that the availability, prebooking,
     * PDF and delete calls take.
     */
    @POST("oms/bpx")
    suspend fun getProcessId(@Body processIdRequest: RequestProcessIDDTO): Response<ResponseProcessIdDTO>

    /**
     * The nre goes into the path and Retrofit URL-encodes it, so a slash inside it becomes %2F
     * instead of starting a new path segment.
     */
    @GET("v3/system-apis/prescriptions/{nre}")
    suspend fun getPrescriptionDetails(@Path("nre") nre: String, @Query("patientId") patientId:String): Response<V3SystemApisPrescriptionsNreDTO>

    @DELETE("oms/bpx/{processId}")
    suspend fun getRemoveBookingProcess(@Path("processId") processId: String): Response<ResponseProcessIdDTO>

    @GET("v3/system-apis/patients")
    suspend fun  getPatient(@Query("fiscalCode") fiscalCode:String): Response<V3SystemApisPatientsDTO>

    @GET("v3/experience-apis/citizens/prescriptions/check-prescription")
    suspend fun  checkPrescription(@Query("nre") nre: String,@Query("patientId") patientId:String): Response<V3ExperienceApisCitizensPrescriptionsCheckPrescriptionDTO>

    /**
     * firstBy is marked encoded, so Retrofit inserts it without percent-encoding and the caller
     * must pass a value that is already encoded. When firstBy or orderIds is null, it is omitted
     * from the URL.
     */
    @GET("v3/experience-apis/citizens/availabilities")
    suspend fun getCitizenAvailability(@Query("orderIds") orderIds:String?,@Query("nre") nre: String,@Query("prescriptionPriority") prescriptionPriority: String,@Query("personId") personId:String,@Query("processId") processId: String,@Query(value = "firstBy", encoded = true) firstBy: String? = null): Response<V3ExperienceApisCitizensAvailabilitiesDTO>

    /**
     * Places a prebooking lock inside the process. getUnlockCovidVaccineSlot releases it and needs
     * the same processId plus the lock id.
     */
    @POST("oms/bpx/{processId}/prebooking")
    suspend fun getLockCovidVaccineSlot(@Path("processId") processId:String ,@Body request:PreBookingDTO):Response<SimpleGenericDTO>

    /**
     * The .pdf suffix is joined to the process id in one path segment. The Accept header asks for
     * PDF bytes, which come back as a raw ResponseBody that the caller must read and close.
     */
    @GET("oms/bpx/{processId}.pdf")
    @Headers("Accept:application/pdf")
    suspend fun getPDFBookingConfirmation(
        @Path("processId") processId: String
    ):Response<ResponseBody>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL, unlike the relative paths above. Every filter defaults to null and null
     * queries are dropped, so callers pass only the keys they search by.
     */
    @GET("/api/v3/system-apis/bookings")
    suspend fun getBookingDetails(
        @Query("admissionCodes") admissionCodes: String? = null,
        @Query("nre") nre: String? = null,
        @Query("patientId") patientId: String? = null,
        @Query("view") view: String? = null,
        @Query("bookingId") bookingId: String? = null
    ): Response<V4ProcessBookingManageBooking>

    @JvmSuppressWildcards
    @POST("oms/booking")
    suspend fun getBookingConfirmation(
        @Body requestBody: Map<String, Any>
    ): Response<BookingConfirmantionDTO>

    /**
     * The merge-patch content type means that only the fields present in the serialized body
     * change on the booking named by id.
     */
    @PATCH("oms/booking/{id}")
    @Headers("Content-Type: application/merge-patch+json")
    suspend fun getAddConfirmInput(@Path("id") id:String , @Body confirmInputFieldDTO: ConfirmInputFieldDTO): Response<BookingConfirmantionDTO>

    /**
     * Cancels through the same merge-patch endpoint as getAddConfirmInput. Only the body type
     * differs, and the reply is parsed as a prescription history DTO.
     */
    @PATCH("oms/booking/{id}")
    @Headers("Content-Type: application/merge-patch+json")
    suspend fun getDeleteBooking(@Path("id") id: String ,@Body requestCancelBookingBody: RequestDriveInCancelBookingDTO): Response<ResponseDriveInPrescriptionHistoryDTO>

    /**
     * Releases the lock taken by getLockCovidVaccineSlot. Both ids are needed to address it.
     */
    @DELETE("oms/bpx/{processId}/prebooking/{lockId}")
    suspend fun getUnlockCovidVaccineSlot(@Path("processId") processId: String, @Path("lockId") lockId:String):Response<ResponseCovidVaccineBooleanDTO>

    /**
     * The documents arrive as an unparsed ResponseBody, so handling their format is left to the
     * caller.
     */
    @GET("/api/v3/process-apis/booking-management/bookings/{bookingId}/documents")
    suspend fun getBookingDocuments(@Path("bookingId") bookingId: String): Response<ResponseBody>

    // 1. BookingManagement API V4 Booking Create
    @POST("/api/v4/process-apis/booking-management/bookings")
    suspend fun confirmBooking(
        @Body bookingCreate: BookingManagementV4BookingCreate
    ): Response<V4ProcessApisBookingManagementBookingConfirm>

    // 2. BookingManagement API V3 Booking Patch
    @PATCH("/api/v3/process-apis/booking-management/bookings")
    suspend fun cancelBooking(
        @Body bookingPatches: List<BookingManagementBookingPatch>
    ): Response<V4ProcessBookingManageBooking>

    // 3. V4 Experience API Doctors BPX Prebooking
    @POST("/api/v4/experience-apis/doctors/bpx/{id}/prebooking")
    suspend fun startLockReservation(
        @Path("id") processId: String,
        @Body preBookingCreate: StartLockReservationDTO
    ): Response<V4ExperienceApisDoctorsBpxPrebooking>

    // 4. V4 ExperienceApi doctors BPX Create
    @POST("v4/experience-apis/doctors/bpx")
    suspend fun startBookingProcess(
        @Body startBookingProcessBody: StartBookingProcessBodyDTO
    ): Response<V4ExperienceApisDoctorsBpxDTO>

    // 5. V3 System API BPX Delete
    @DELETE("/api/v3/system-apis/bpx/{pid}/prebooking/{id}")
    suspend fun cancelLockReservation(
        @Path("pid") processId: String,
        @Path("id") lockId: String
    ): Response<V3DeleteLockProcess>

}

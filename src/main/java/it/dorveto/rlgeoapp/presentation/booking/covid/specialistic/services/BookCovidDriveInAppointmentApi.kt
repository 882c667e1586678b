package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO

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

//region RETROFIT SERVICE
interface BookCovidDriveInAppointmentApi {
    /** Ritorna i pazienti collegati ad un utente
     * @param fiscalCode Codice fiscale del paziente che prenota
     */
    @GET("epr/patient")
    suspend fun getPatient(
        @Query("fiscalCode") fiscalCode: String,
        @Query("view") view: String = "verbose"
    ): Response<ResponseDriveInPatientDTO>
    //
    @GET("oms/prescription/{nre}")
    suspend fun getPrescriptionDetails(
        @Path("nre") nre: String,
        @Query("patientId") patientId: String
    ): Response<ResponseDriveInPrescriptionDTO>
    //
    @GET("oms/booking/?bookingListTypeId=2&view=verbose&statusMask=29")
    suspend fun getPrescriptionState(
        @Query("nre") nre: String,
        @Query("patientId") patientId: String
    ): Response<ResponseDriveInPrescriptionHistoryDTO>
    //
    /** Prenota una prestazione
     * @param requestBody Body della prenotazione
     */
    @JvmSuppressWildcards
    @POST("oms/booking")
    suspend fun getBookingConfirmation(
        @Body requestBody: Map<String, Any?>
    ): Response<BookingConfirmantionDTO>
    //
    /** Annulla una prenotazione
     * @param requestCancelBookingBody Body da inviare
     * @param id id della prenotazione
     */
    @Headers("Content-Type: application/merge-patch+json")
    @PATCH("oms/booking/{id}")
    suspend fun getDeleteBooking(
        @Path("id") id: String,
        @Body requestCancelBookingBody: RequestDriveInCancelBookingDTO
    ): Response<ResponseDriveInPrescriptionHistoryDTO>
    //
    /** Salva i dati inseriti prima di prenotare una prestazione
     * @param confirmInputFieldDTO : Payload con i dati inseriti dalla persona prima di prenotare una prestazione
     * @param id : Identificativo della prestazione/appuntamento
     */
    @Headers("Content-Type: application/merge-patch+json")
    @PATCH("oms/booking/{id}")
    suspend fun getAddConfirmInput(
        @Path("id") id: String,
        @Body confirmInputFieldDTO: ConfirmInputFieldDTO
    ): Response<BookingConfirmantionDTO>
    //
    @POST("oms/bpx")
    suspend fun getProcessId(
        @Body processIdRequest: RequestProcessIDDTO
    ): Response<ResponseProcessIdDTO>
    //
    /** Cancella il processo relativo alla prenotazione
     * @param processId processo da cancellare
     */
    @DELETE("oms/bpx/{processId}")
    suspend fun getRemoveBookingProcess(
        @Path("processId") processId: String
    ): Response<ResponseProcessIdDTO>

    //region SITE
    /** Prende la lista delle disponibilita
     * @param correlationStrategies correlazione tra i servizi
     * @param personId id della persona che prenota
     * @param supplyModeCategoryIds id del servizio richiesto
     */
    @GET("oms/availability")
    suspend fun getSiteAvailability(
        @Query("correlationStrategies") correlationStrategies: String,
        @Query("processId") processId: String,
        @Query("personId") personId: String,
        @Query("orders") orders: ArrayList<String>,
        @Query("fromDate") fromDate: String,
        @Query("supplyModeCategoryIds") supplyModeCategoryIds: String,
        @Query("supplyModeIds") supplyModeIds: String,
        @Query("firstBy") firstBy: String //NON CANCELL

    ): Response<ResponseAvailableSlotsDTO>
    //
    /** Ritorna la disponibilita di prenotazione di un sito
     * @param correlationStrategies correlazione tra i servizi
     * @param personId id della persona che prenota
     * @param supplyModeCategoryIds id del servizio richiesto
     */
    @GET("oms/availability")
    suspend fun getAvailabilityForSite(
        @Query("correlationStrategies") correlationStrategies: String,
        @Query("processId") processId: String,
        @Query("personId") personId: String,
        @Query("orders") orders: ArrayList<String>,
        @Query("supplyModeCategoryIds") supplyModeCategoryIds: String,
        @Query("supplyModeIds") supplyModeIds: String,
        @Query("firstBy") firstBy: String, //NON CANCELL
        @Query("siteIds") siteIds: String //NON CANCELL
    ): Response<ResponseAvailableSlotsDTO>

    /** Ritorna la disponibilita di prenotazione di un sito per uno specifico timeslot
     * @param correlationStrategies correlazione tra i servizi
     * @param personId id della persona che prenota
     * @param supplyModeCategoryIds id del servizio richiesto
     */
    @GET("oms/availability")
    suspend fun getAvailabilityForSiteTimeSlot(
        @Query("correlationStrategies") correlationStrategies: String,
        @Query("processId") processId: String,
        @Query("personId") personId: String,
        @Query("orders") orders: ArrayList<String>,
        @Query("supplyModeCategoryIds") supplyModeCategoryIds: String,
        @Query("supplyModeIds") supplyModeIds: String,
        @Query("firstBy") firstBy: String, //NON CANCELL
        @Query("siteIds") siteIds: String, //NON CANCELL
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): Response<ResponseAvailableSlotsDTO>

    /** Ritorna i siti che offrono le prestazioni ricercate
     * @param allServiceIds : Identificativo della lista delle prestazioni che vengono ricercate;
     * @param onlyEnabledDiaries : Specifica se considerare i soli siti con agende abilitate;
     * @param onlyAuthorized : Specifica se considerare i soli siti autorizzati;
     * @param view : Livello di dettaglio.
     */
    @GET("sys/site")
    @Headers("range:items=0-999")
    suspend fun getOtherSiteAvailability(
        @Query("allServiceIds") allServiceIds: ArrayList<String>,
        @Query("onlyEnabledDiaries") onlyEnabledDiaries: String = "true",
        @Query("onlyAuthorized") onlyAuthorized: String = "true",
        @Query("view") view: String = "compact",
    ): Response<ResponseAvailableSlotsDTO>
    //endregion

    //region RICEVUTA DI PRENOTAZIONE
    /** Stampa la ricevuta del PDF
     * @param processId : Identificativo del processo di prenotazione.
     */
    @GET("oms/bpx/{processId}.pdf")
    @Headers("Accept:application/pdf")
    suspend fun getPDFBookingConfirmation(
        @Path("processId") processId: String
    ): Response<ResponseBody>
    //endregion

    //region PREBOOKING
    /** Blocca uno slot per la vaccinazione COVID
     * @param processId : Identificativo del processo di prenotazione.
     * @param request : Body con le informazioni della prenotazione.
     */
    @POST("oms/bpx/{processId}/prebooking")
    suspend fun getLockCovidVaccineSlot(
        @Path("processId") processId: String,
        @Body request: PreBookingDTO
    ): Response<SimpleGenericDTO>

    /** Sblocca lo slot bloccato per la vaccinazione COVID
     * @param processId : Identificativo del processo di prenotazione.
     * @param lockId : Identificativo del blocco dello slot.
     */
    @DELETE("oms/bpx/{processId}/prebooking/{lockId}")
    suspend fun getUnlockCovidVaccineSlot(
        @Path("processId") processId: String,
        @Path("lockId") lockId: String
    ): Response<ResponseCovidVaccineBooleanDTO>
    //endregion

}
//endregion

/*
 * Exposes the drive-in booking steps as cold flows of Response values built on the repositories
 * and mappers. Each network step runs its repository call on the IO dispatcher and turns
 * NetworkResource.Success into Response.Success. It turns NetworkResource.Error into
 * Response.Error carrying the response message; in most steps a null payload or null mapping
 * result becomes an error with EmptyResultException. It then retries thrown exceptions and moves
 * upstream work to Dispatchers.Default. Steps are chained: the patient is loaded before the
 * prescription and its history, and a process ID is obtained before both slot queries. The process
 * ID returned with the slots is the one bookSlot and sendPassword take.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.PrescriptionHistoryStatus
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.DriveInBookingRepository
import it.dorveto.rlgeoapp.data.repositories.ReportRepository
import it.dorveto.rlgeoapp.domain.mappers.DriveInBookingMapper
import it.dorveto.rlgeoapp.domain.mappers.DriveInPatientMapper
import it.dorveto.rlgeoapp.domain.mappers.PrescriptionMapper
import it.dorveto.rlgeoapp.domain.models.AvailableSlot
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus.ALREADY_BOOKED
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus.BOOKABLE
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus.INVALID_BURNED
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus.INVALID_MIXED_SERVICES
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus.INVALID_MULTIPLE_TAMPON_SERVICES
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.extensions.toAvailableSlotsDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.TimeZone

/**
 * The repositories and the context are internal rather than private, so module code, including the
 * helper objects below that are handed this instance, can read them.
 */
class DriveInBookingUseCaseImpl(
    private val driveInUseCase: DriveInUseCase,
    internal val driveInBookingRepository: DriveInBookingRepository,
    internal val reportRepository: ReportRepository,
    private val driveInPatientMapper: DriveInPatientMapper,
    private val prescriptionMapper: PrescriptionMapper,
    private val driveInBookingMapper: DriveInBookingMapper,
    internal val context: Context
) : DriveInBookingUseCase {

    /**
     * Emits exactly one Response: the patient error if the patient lookup fails, otherwise the
     * result of combinePrescriptionInfo over the patient, the prescription and its booking
     * history.
     */
    override fun loadPrescriptionInfo(fiscalNumber: String, nre: String) =
        loadPatient(fiscalNumber)
            .flatMapConcat {
                // Only a successful patient lookup supplies the id that the next two requests
                // need; any other result is re-emitted as the error of the whole flow.
                if (it is Response.Success) {
                    // carica la prescrizione e la storia delle prenotazioni in parallelo
                    val patientId = it.data.id
                    // zip pairs the single value of each flow, so the combined flow also yields
                    // one value, and it fails if either side still throws after its own retries.
                    loadPrescription(nre, patientId)
                        .zip(loadPrescriptionHistory(nre, patientId)) { prescription, prescriptionHistory ->
                            combinePrescriptionInfo(it, prescription, prescriptionHistory)
                        }
                } else
                    flowOf(it as Response.Error)
            }
            .flowOn(Dispatchers.Default)

    /**
     * Yields Response.Success(true) when the repository reports success; the payload of the delete
     * response is not looked at.
     */
    override fun deleteBooking(reservationId: String) =
        flow {
            // emit runs only after withContext returns, which keeps emission in the collector's
            // context as the flow builder requires. retry re-runs the block only for thrown
            // exceptions, so a Response.Error value is emitted once and not retried.
            emit(when (val response = withContext(Dispatchers.IO) { driveInBookingRepository.deleteBooking(reservationId) }) {
                is NetworkResource.Success -> Response.Success(true)
                is NetworkResource.Error -> Response.Error(
                    errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = response.error
                )
            })
        }
            .map { it as Response<Boolean, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * The load is delegated to BookingDataLoader, which is invoked inside the IO context with the
     * current coroutine scope; the map only narrows the static error type, since generic arguments
     * are erased at runtime.
     */
    override fun getBookingData(id: String) =
        flow { emit(withContext(Dispatchers.IO) { BookingDataLoader(this@DriveInBookingUseCaseImpl, id)(this) }) }
            .map { it as Response<String, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Passes straight through to DriveInUseCase, as getLocationFromAddress does.
     */
    override fun getAll(currentPosition: LatLng?) = driveInUseCase.getAll(currentPosition)

    /**
     * Needs a process ID first; the slot queries for both access types run only once it is known.
     */
    override fun getAvailableSlots(
        patient: Patient,
        prescription: Prescription,
        driveInList: List<DriveIn>
    ) = getProcessID(patient.id)
        .flatMapConcat { response ->
            if (response is Response.Success) {
                // This ID goes into both slot requests and is returned inside DriveInBookingData
                // for the later bookSlot and sendPassword calls.
                val processId = response.data

                // Walk-in sites are filtered by AccessType.WALK_IN but queried with
                // AccessType.CUP_WALK_IN.
                val walkInSlots = getAccessTypeSlot(
                    patient,
                    prescription,
                    processId,
                    driveInList.filter { it.accessType == AccessType.WALK_IN },
                    AccessType.CUP_WALK_IN
                )

                val driveInSlots = getAccessTypeSlot(
                    patient,
                    prescription,
                    processId,
                    driveInList.filter { it.accessType == AccessType.DRIVE_IN },
                    AccessType.DRIVE_IN
                )

                // Both results must succeed. Otherwise the walk-in error is preferred, and the
                // drive-in error is used only when the walk-in side succeeded.
                walkInSlots.zip(driveInSlots) { walkInDto, driveInDto ->
                    if (walkInDto is Response.Success && driveInDto is Response.Success)
                        Response.Success(
                            DriveInBookingData(
                                processId,
                                mapAvailableSlot(walkInDto.data, driveInDto.data, driveInList)
                            )
                        )
                    else
                        (walkInDto as? Response.Error) ?: (driveInDto as Response.Error)
                }
            } else
                flowOf(response as Response.Error)
        }
        .flowOn(Dispatchers.Default)

    /**
     * Yields the booking built by driveInBookingMapper, or an EmptyResultException error when the
     * mapper returns null.
     */
    override fun bookSlot(
        patient: Patient,
        prescription: Prescription,
        availableSlot: AvailableSlotItem,
        processId: String,
        phoneNumber: String
    ) = flow<Response<DriveInBooking, *>> {
        withContext(Dispatchers.IO) {
            driveInBookingRepository.bookSlot(
                patient,
                prescription,
                availableSlot,
                processId,
                phoneNumber
            )
        }.let { response ->
            when (response) {
                is NetworkResource.Success -> driveInBookingMapper.mapFrom(response.data)
                    ?.let { Response.Success(it) }
                    ?: Response.Error("No booking data", EmptyResultException())
                is NetworkResource.Error -> Response.Error(
                    errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = response.error
                )
            }.also { emit(it) }
        }
    }
        .map { it as Response<DriveInBooking, CupErrorResponse> }
        .retry(Long.RETRY_COUNT)
        .flowOn(Dispatchers.Default)

    override fun sendPassword(processId: String) =
        flow<Response<String, DorveToErrorResponse>> {
            // The value returned by send is awaited after the IO block has returned. Success needs
            // both response.data and its inner data to be non-null; otherwise it becomes a "No
            // password data" error.
            withContext(Dispatchers.IO) { DriveInSmsAsync(this@DriveInBookingUseCaseImpl, processId).send(this) }.await()
                .let { response ->
                    when (response) {
                        is NetworkResource.Success -> response.data?.data?.let {
                            Response.Success(it)
                        }
                            ?: Response.Error(
                                "No password data",
                                EmptyResultException()
                            )
                        is NetworkResource.Error -> Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }.also { emit(it) }
                }
        }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    override fun getLocationFromAddress(address: String): Flow<LatLng?> =
        driveInUseCase.getLocationFromAddress(address)

    /** Recupera i dati dell'assistito. */
    private fun loadPatient(fiscalNumber: String) =
        flow<Response<Patient, *>> {
            // A patient whose mapping yields null is reported as an error, so loadPrescriptionInfo
            // never proceeds without a patient id.
            withContext(Dispatchers.IO) { driveInBookingRepository.getPatient(fiscalNumber) }
                .let { response ->
                    when (response) {
                        is NetworkResource.Success -> driveInPatientMapper.mapFrom(response.data)
                            ?.let { Response.Success(it) }
                            ?: Response.Error("No patient data", EmptyResultException())
                        is NetworkResource.Error -> Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }.also { emit(it) }
                }
        }
            .map { it as Response<Patient, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /** Recupera i dati della prescrizione. */
    private fun loadPrescription(nre: String, patientId: String) =
        flow<Response<Prescription, *>> {
            // Unlike the other loaders, the mapped prescription is wrapped as is, with no null
            // check on the response data.
            withContext(Dispatchers.IO) { driveInBookingRepository.getPrescription(nre, patientId) }
                .let { response ->
                    when (response) {
                        is NetworkResource.Success -> Response.Success(prescriptionMapper.mapFrom(response.data))
                        is NetworkResource.Error -> Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }.also { emit(it) }
                }
        }
            .map { it as Response<Prescription, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /** Recupera lo storico delle prenotazioni per la prescrizione. */
    private fun loadPrescriptionHistory(nre: String, patientId: String) =
        flow<Response<ResponseDriveInPrescriptionHistoryDTO, *>> {
            // The raw history DTO is kept unmapped, because getPrescriptionStatus reads its
            // content and status ids directly.
            withContext(Dispatchers.IO) { driveInBookingRepository.verifyPrescription(nre, patientId) }
                .let { response ->
                    when (response) {
                        is NetworkResource.Success -> response.data
                            ?.let { Response.Success(it) }
                            ?: Response.Error("No prescription history", EmptyResultException())
                        is NetworkResource.Error -> Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }.also { emit(it) }
                }
        }
            .map { it as Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Checks run in order, and the first match wins. Example: a history whose entries are all
     * canceled and a single service whose id is in CovidTamponType.ids gives BOOKABLE. Adding a
     * second tampon service gives INVALID_MULTIPLE_TAMPON_SERVICES.
     */
    internal fun getPrescriptionStatus(
        prescriptionHistory: ResponseDriveInPrescriptionHistoryDTO,
        prescriptionData: Prescription
    ): CovidTamponBookingStatus {
        // Any history entry that isn't canceled means the prescription is already booked
        prescriptionHistory.content?.let { history ->
            if (history.any {
                    // An entry with a null status counts as not canceled, so it marks the
                    // prescription ALREADY_BOOKED; a null or empty content list skips this check.
                    !(it.status?.let { status ->
                        status.id == PrescriptionHistoryStatus.CANCELED.value
                    } ?: false)
                }
            ) return ALREADY_BOOKED
        }

        // Check that there is at least one service
        val services = prescriptionData.services
        // A null or empty service list yields INVALID_BURNED.
        return if (!services.isNullOrEmpty()) {

            // Filter for non-valid services, all services should be valid
            val mixedServices = services.filter { !CovidTamponType.ids.contains(it.id) }

            // Any service outside CovidTamponType.ids gives INVALID_MIXED_SERVICES. Past this
            // point every service is a tampon, so the next filter keeps the whole list and only
            // its size decides.
            if (mixedServices.isNotEmpty())
                INVALID_MIXED_SERVICES

            else {

                // Filter for valid services
                val tamponServices = services.filter { CovidTamponType.ids.contains(it.id) }

                // Check that there is ONLY one tampon service
                if (tamponServices.size > 1) INVALID_MULTIPLE_TAMPON_SERVICES
                else BOOKABLE
            }
        } else
            INVALID_BURNED
    }

    /** Ottiene il process ID usato dalle successive richieste relative agli slot di prenotazione. */
    private fun getProcessID(patientId: String) =
        flow<Response<String, *>> {
            // A success without an id in the body is turned into a "No process ID received" error.
            withContext(Dispatchers.IO) { driveInBookingRepository.getProcessId(patientId) }
                .let { response ->
                    when (response) {
                        is NetworkResource.Success -> response.data?.id?.let {
                            Response.Success(
                                it
                            )
                        }
                            ?: Response.Error(
                                "No process ID received",
                                EmptyResultException()
                            )
                        is NetworkResource.Error -> Response.Error(
                            errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = response.error
                        )
                    }.also { emit(it) }
                }
        }
            .map { it as Response<String, CupErrorResponse> }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /** Richiede la lista degli slot disponibili per le sedi indicate e per tipo di accesso. */
    private fun getAccessTypeSlot(
        patient: Patient,
        prescription: Prescription,
        processId: String,
        driveInList: List<DriveIn>,
        accessType: AccessType
    ) = flow<Response<ResponseAvailableSlotsDTO, *>> {
        // The correlation strategy string is built from a resource formatted with the prescription
        // NRE.
        val correlationStrategy =
            context.getString(R.string.slots_request_correlation_strategy, prescription.nre)
        // Only the first service id is sent; services.first() throws on an empty list, so the
        // prescription must carry at least one service.
        val siteTypeName = context.getString(
            R.string.slots_request_orders,
            prescription.services.first().id
        )
        // Dates are computed in UTC, and the window starts tomorrow, never today.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_MONTH, 1)
        }
        val fromDate = calendar.toAvailableSlotsDate()
        // With AVAILABLE_SLOTS_DAYS_INTERVAL of 2, if today is day N, fromDate is day N+1 and
        // toDate is day N+3.
        calendar.add(Calendar.DAY_OF_MONTH, AVAILABLE_SLOTS_DAYS_INTERVAL)
        val toDate = calendar.toAvailableSlotsDate()

        // Sites without a siteId are dropped. If none remain, an empty success is emitted without
        // any request, so the zip in getAvailableSlots still receives a value for this access
        // type.
        val siteIds = driveInList.mapNotNull { it.siteId }

        (if (siteIds.isEmpty())
            Response.Success(ResponseAvailableSlotsDTO(null, null))
        else withContext(Dispatchers.IO) {
            // The request is delegated to GetAccessTypeSlotCoroutine, invoked with the current
            // scope inside the IO context.
            GetAccessTypeSlotCoroutine(
                this@DriveInBookingUseCaseImpl,
                correlationStrategy,
                processId,
                patient,
                siteTypeName,
                accessType,
                fromDate,
                toDate,
                siteIds
            ).invoke(this)
        }).also { emit(it) }
    }
        .map { it as Response<ResponseAvailableSlotsDTO, CupErrorResponse> }
        .retry(Long.RETRY_COUNT)
        .flowOn(Dispatchers.Default)

    /**
     * Runs mapAvailableSlots on Dispatchers.Default to merge the walk-in and drive-in results with
     * the drive-in list into the AvailableSlot list returned to callers.
     */
    internal suspend fun mapAvailableSlot(
        walkInSlots: ResponseAvailableSlotsDTO,
        driveInSlots: ResponseAvailableSlotsDTO,
        driveInList: List<DriveIn>
    ): List<AvailableSlot> =
        withContext(Dispatchers.Default) {
            mapAvailableSlots(walkInSlots, driveInSlots, driveInList)
        }

    companion object {
        /**
         * Number of days added to the start date to get the end of the slot search window.
         */
        private const val AVAILABLE_SLOTS_DAYS_INTERVAL = 2
        /**
         * Built from the DriveInBookingUseCase interface class, not from this implementation.
         */
        internal val TAG: String = DriveInBookingUseCase::class.java.toString()
    }
}

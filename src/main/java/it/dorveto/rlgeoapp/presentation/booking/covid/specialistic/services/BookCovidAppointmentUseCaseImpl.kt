/*
 * Wraps booking-related repository calls in cold Flows that emit at most one Response per
 * collection. Every method except the PDF one takes the same path. The flow block switches to
 * Dispatchers.IO for the repository call. A NetworkResource.Success with data becomes
 * Response.Success, one with null data becomes Response.Error carrying EmptyResultException, and a
 * NetworkResource.Error becomes Response.Error carrying the server's error body. Each flow is then
 * retried on thrown exceptions and moved to Dispatchers.Default. Nothing runs until a collector
 * subscribes, each new collection repeats the network call, and no state is kept between calls
 * beyond the constructor dependencies.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import android.content.Context
import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry

/**
 * The repository and context are internal, not private, so code in the same module can read them
 * from an instance it is given; getPDFBookingConfirmation hands this instance to
 * PdfBookingConfirmation. The mapper is private.
 */
class BookCovidAppointmentUseCaseImpl(
    internal val bookCovidAppointmentRepository: BookCovidAppointmentRepository,
    private val bookCovidAppointmentGetPatientMapper: BookCovidAppointmentPatientMapper,
    internal val context: Context
) : BookCovidAppointmentUseCase {

    companion object {
        /**
         * Class.toString() gives "class " followed by the fully qualified name, so TAG reads
         * "class
         * it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentUseCaseImpl".
         */
        internal val TAG: String = BookCovidAppointmentUseCaseImpl::class.java.toString()
        private const val AVAILABLE_SLOTS_DAYS_INTERVAL = 2
    }

    /**
     * fiscalCode and view reach the repository unchanged, and the returned patient DTO is wrapped
     * as it is, with no mapping step.
     */
    override fun getPatient(
        fiscalCode: String,
        view: String
    ): Flow<Response<ResponseDriveInPatientDTO, CupErrorResponse>> {
        // The repository call runs inside withContext(Dispatchers.IO); its result is handled back
        // on the flow's own dispatcher.
        return flow {
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getPatient(fiscalCode, view) }
            when (response) {
                is NetworkResource.Success -> {
                    // A Success whose data is null is still turned into an error by the elvis, so
                    // a collector never receives a Response.Success that holds null; it gets the
                    // fixed text with an EmptyResultException instead.
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    // If there is no raw response, or its message is null, the shared fallback
                    // text is used. The server's error body goes along separately as networkError,
                    // whatever its value.
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    override fun getPrescriptionState(
        nre: String,
        patientId: String
    ): Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
        // retry covers the whole block. If the repository call or the wrapping throws, the block
        // starts again from the top, network call included, up to RETRY_COUNT more times. If
        // RETRY_COUNT were 3, a call failing by exception every time would be made 4 times before
        // the exception reaches the collector. A NetworkResource.Error is emitted rather than
        // thrown, so it is never retried.
        return flow {
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.verifyPrescription(nre, patientId) }
            when (response) {
                is NetworkResource.Success -> {
                    // The shape of the result follows from data alone. Non-null history gives one
                    // Success; null gives one Error. Either way, exactly one value is emitted for
                    // this attempt.
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    override fun getPrescriptionDetails(
        nre: String,
        patientId: String
    ): Flow<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>> {
        // flowOn(Dispatchers.Default) comes after retry, so the block, the retry loop and the
        // identity map all run on Default, and only the repository call hops to IO. The collector
        // keeps its own context, so it can update UI state directly if it collects on the main
        // thread.
        return flow {
            // Details come from getPrescription, while getPrescriptionState uses
            // verifyPrescription with the same nre and patientId pair, so the two are separate
            // network calls.
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getPrescription(nre, patientId) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * personId goes to the repository as given. A blank or unknown id is not checked here, so any
     * rejection arrives as the server's NetworkResource.Error.
     */
    override fun getProcessId(personId: String): Flow<Response<ResponseProcessIdDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getProcessId(personId) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * The result has the same ResponseProcessIdDTO type as getProcessId, so a collector can handle
     * both results with the same code.
     */
    override fun getRemoveBookingProcess(processID: String): Flow<Response<ResponseProcessIdDTO, CupErrorResponse>> {
        return flow {
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getRemoveBookingProcess(processID) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * The parameters map is passed through untouched, null values included. Which keys it needs is
     * decided by the repository call it reaches, not by this class.
     */
    override fun getSiteAvailability(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getSiteAvailability(parameters) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Same contract as getSiteAvailability, but backed by the repository's
     * getOtherSiteAvailability. The result is the same ResponseAvailableSlotsDTO type.
     */
    override fun getOtherSiteAvailability(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getOtherSiteAvailability(parameters) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Also returns ResponseAvailableSlotsDTO from a pass-through map, so the four availability
     * methods differ only in which repository call they make.
     */
    override fun getAvailabilityForSite(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getAvailabilityForSite(parameters) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * The time-slot query gets its map unchanged as well. Filtering by slot is left to whatever
     * the repository sends for these parameters.
     */
    override fun getAvailabilityForSiteTimeSlot(parameters: Map<String, Any?>): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
        return flow {
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getAvailabilityForSiteTimeSlot(parameters) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * requestBody is forwarded as a map. On success the repository's BookingConfirmantionDTO is
     * wrapped without change, with the same null-data and error handling as the other calls.
     */
    override fun getBookingConfirmation(requestBody: Map<String, Any?>): Flow<Response<BookingConfirmantionDTO, CupErrorResponse>> {
        return flow {
            val response =
                withContext(Dispatchers.IO) { bookCovidAppointmentRepository.getBookingConfirmation(requestBody) }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * PdfBookingConfirmation saves the PDF and already returns a Response (the file path), so it
     * is emitted unchanged, errors included.
     */
    override fun getPDFBookingConfirmation(processId: String): Flow<Response<String, CupErrorResponse>> {
        return flow {
            // Inside withContext the receiver this is the CoroutineScope running on
            // Dispatchers.IO, and the new PdfBookingConfirmation is invoked with that scope. The
            // use case instance itself goes in as the constructor argument.
            val response =
                withContext(Dispatchers.IO) { PdfBookingConfirmation(this@BookCovidAppointmentUseCaseImpl, processId)(this) }
            // There is no null check or NetworkResource branching here, unlike every other method.
            // Retry still reruns the whole PDF step if it throws, so a failed attempt is repeated
            // from a fresh PdfBookingConfirmation.
            emit(response)
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Cancels booking id with requestCancelBookingBody. The result has the prescription-history
     * DTO type, the same type getPrescriptionState returns, so a collector can refresh history
     * from either.
     */
    override fun getDeleteBooking(
        id: String,
        requestCancelBookingBody: RequestDriveInCancelBookingDTO
    ): Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
        return flow {
            // Both arguments are handed over together in one IO call; nothing from the cancel body
            // is read or checked in this class.
            val response = withContext(Dispatchers.IO) {
                bookCovidAppointmentRepository.getDeleteBooking(
                    id,
                    requestCancelBookingBody
                )
            }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Sends confirmInputFieldDTO for id and gets back the same BookingConfirmantionDTO type as
     * getBookingConfirmation.
     */
    override fun getAddConfirmInput(
        id: String,
        confirmInputFieldDTO: ConfirmInputFieldDTO
    ): Flow<Response<BookingConfirmantionDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) {
                bookCovidAppointmentRepository.getAddConfirmInput(
                    id,
                    confirmInputFieldDTO
                )
            }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Sends a PreBookingDTO for processId. The outcome comes back as a SimpleGenericDTO, and the
     * usual null-data rule turns a missing body into an Error.
     */
    override fun getLockCovidVaccineSlot(
        processId: String,
        request: PreBookingDTO
    ): Flow<Response<SimpleGenericDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) {
                bookCovidAppointmentRepository.getLockCovidVaccineSlot(
                    processId,
                    request
                )
            }
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }

    /**
     * Takes processId and lockId together and returns a ResponseCovidVaccineBooleanDTO. Any value
     * inside it is passed on as received, with no checks in this class.
     */
    override fun getUnlockCovidVaccineSlot(
        processId: String,
        lockId: String
    ): Flow<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> {
        return flow {
            val response = withContext(Dispatchers.IO) {
                bookCovidAppointmentRepository.getUnlockCovidVaccineSlot(
                    processId,
                    lockId
                )
            }
            // If the unlock call throws, retry repeats it, so the repository may see the same
            // processId and lockId pair more than once for a single collection.
            when (response) {
                is NetworkResource.Success -> {
                    emit(
                        response.data?.let { mapResponse ->
                            Response.Success(mapResponse)
                        } ?: Response.Error("No prescription history", EmptyResultException())
                    )
                }
                is NetworkResource.Error -> {
                    val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                    emit(Response.Error(errorMessage, networkError = response.error))
                }
            }
        }.map { it }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
    }
}

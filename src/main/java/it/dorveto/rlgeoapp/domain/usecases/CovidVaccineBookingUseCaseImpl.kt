/*
 * Turns the vaccine-booking network calls into cold Flows of Response, and delegates map, service
 * and health-card queries to covidVaccinePdSUseCase and userUseCase. Most methods share one
 * pattern: a request is started on Dispatchers.IO and awaited, then a NetworkResource is mapped to
 * Response.Success or Response.Error, the result is emitted, and the whole flow is retried up to
 * Long.RETRY_COUNT times on Dispatchers.Default. Some operations are chains: loadPatient runs
 * getPatient and then checkPatient, loadPdS runs getAll and then updateAvailableSlot, and lockSlot
 * runs getProcessID, then lockDetailedSlot, then mapSlotDetails. The CovidVaccineSlotDetails
 * produced by lockSlot is the input bookCovidVaccine takes, and the admission code it returns is
 * the kind of value getBookedData and deleteBooking take.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.CovidVaccinePrivacyDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineDetailedSlotDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.CovidVaccineBookingRepository
import it.dorveto.rlgeoapp.domain.mappers.CovidVaccinePatientMapper
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.CovidVaccineDetailedSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotItem
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotTitle
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.CovidVaccineAgeLockException
import it.dorveto.rlgeoapp.exceptions.CovidVaccineLockException
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.extensions.isSameDay
import it.dorveto.rlgeoapp.extensions.toLabelString
import it.dorveto.rlgeoapp.extensions.toLocaleDate

import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry

/**
 * The repository and context are internal rather than private, so code elsewhere in the module can
 * read them, including the helpers that receive this instance through
 * this@CovidVaccineBookingUseCaseImpl.
 */
class CovidVaccineBookingUseCaseImpl(
    private val covidVaccinePdSUseCase: CovidVaccinePdSUseCase,
    private val userUseCase: UserUseCase,
    internal val covidVaccineBookingRepository: CovidVaccineBookingRepository,
    private val covidVaccinePatientMapper: CovidVaccinePatientMapper,
    internal val context: Context
) : CovidVaccineBookingUseCase {


    override fun getHealthCardNumber(accessToken: String): Flow<Response<List<HealthCard>, AsurErrorResponse>> {
        return userUseCase.getHealthCards(accessToken)
    }

    override fun getServices(): Flow<Response<*, *>> {
        return covidVaccinePdSUseCase.getServices()
    }

    /**
     * PrivacySettingsFlow wraps a flow that emits the awaited CovidVaccinePrivacyDTO unchanged,
     * with no NetworkResource mapping here. Retry and flowOn apply to the wrapped result.
     */
    override fun getPrivacySettings(): Flow<Response<*, *>> = PrivacySettingsFlow(flow<CovidVaccinePrivacyDTO> {
        // The deferred is created inside an IO context and awaited afterwards. The helper is
        // invoked with the IO scope as its argument.
        val response = withContext(Dispatchers.IO) {
            PrivacySettingsAsync(this@CovidVaccineBookingUseCaseImpl)(this)
        }.await()

        emit(response)
    }).retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun loadPatient(fiscalNumber: String,
                             healthCardNumber: String): Flow<Response<Patient, CupErrorResponse>>
    {
        // A patient whose status is null or UNKNOWN goes on to checkPatient, which sets a definite
        // status. getPatient already marks patients with no campaigns as INVALID_CAMPAIGN, so
        // those skip the check. Errors pass through unchanged.
        return getPatient(fiscalNumber, healthCardNumber).flatMapConcat {
            if (it is Response.Success) {
                if(it.data.status == null || CovidVaccineAvailability.UNKNOWN == it.data.status){
                    this.checkPatient(it.data)
                }else
                    flowOf(it)
            }else
                flowOf(it)
        }.flowOn(Dispatchers.Default)
    }

    override fun loadPdS(campaignIds: List<String>,
                         currentPosition: LatLng?,
                         personId: String): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>>
    {
        // flatMapConcat runs the slot-availability update only for a successful list of points of
        // service. Errors from getAll are re-emitted as they are.
        return covidVaccinePdSUseCase.getAll(campaignIds, currentPosition).flatMapConcat {
            if(it is Response.Success)
                updateAvailableSlot(campaignIds, it.data, personId)
            else
                flowOf(it)
        }
    }

    override fun getGenericSlotList(pdSList: List<CovidVaccinePdS>,
                                    campaignId: String,
                                    personId: String): Flow<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            GenericSlotListResponseDeferred(this@CovidVaccineBookingUseCaseImpl, pdSList, campaignId, personId)(this)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                // A null body or null content gives an empty list, and that ends as
                // Response.Success with an empty list rather than an error.
                val content = response.data?.content ?: emptyList()

                val combinations = mutableListOf<CovidVaccineGenericSlotCombination>()

                content.forEach { genericSlot: ResponseCovidVaccineGenericSlotsDTO.ContentDTO? ->
                    val firstSlot = pdSList.firstOrNull{ it.id == genericSlot?.executionUnit?.id }?.let {
                        CovidVaccineGenericSlotItem(
                            serviceId = genericSlot?.service?.id ?: "",
                            pds = it,
                            diaryId = genericSlot?.diary?.id ?: "",
                            parsedDate = (genericSlot?.date ?: "").toLocaleDate(),
                            date = genericSlot?.date ?: ""
                        )
                    }

                    // The second slot is optional. It is null when the entry has no combination or
                    // when the combination's execution unit matches no point of service. The
                    // combination is still kept in that case.
                    val secondSlot = genericSlot?.combination?.let {
                        pdSList.firstOrNull{ pds -> pds.id == it.executionUnit?.id }?.let { firstSlotInList ->
                            CovidVaccineGenericSlotItem(
                                serviceId = it.service?.id ?: "",
                                pds = firstSlotInList,
                                diaryId = it.diary?.id ?: "",
                                parsedDate = (it.date ?: "").toLocaleDate(),
                                date = it.date ?: ""
                            )
                        }
                    }

                    if(firstSlot != null) {
                        val item = CovidVaccineGenericSlotCombination(
                            firstSlotItem = firstSlot,
                            secondSlotItem = secondSlot
                        )

                        combinations.add(item)
                    }
                }

                // groupBy keeps keys in first-appearance order and relies on the title's equality.
                // Example: combinations on days A, B, A become {A: [c1, c3], B: [c2]}.
                val groupedItems = combinations
                    .groupBy { covidVaccineGenericSlot ->
                        CovidVaccineGenericSlotTitle( date = covidVaccineGenericSlot.firstSlotItem.parsedDate.toLabelString() )
                    }

                val finalList = mutableListOf<CovidVaccineGenericSlot>()

                // The list is flattened so that each date title is followed by its combinations.
                // For the example above this gives [TitleA, c1, c3, TitleB, c2], a mixed list of
                // headers and rows.
                groupedItems.forEach {
                    finalList.add(it.key)
                    finalList.addAll(it.value)
                }

                Response.Success(finalList.toList())
            }
            is NetworkResource.Error -> {
                // The message comes from the raw response when there is one, otherwise the generic
                // unknown-error text. The NetworkError is kept for callers.
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }

        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun lockSlot(patientId: String,
                          campaignId: String,
                          covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination
    ): Flow<Response<CovidVaccineSlotDetails, CupErrorResponse>>
    {
        // A process id must be obtained before any slot can be locked. Only a successful id leads
        // to lockDetailedSlot. Any other result is cast to Response.Error and emitted, so no lock
        // is attempted.
        return getProcessID(patientId).flatMapConcat {
            if (it is Response.Success) {
                lockDetailedSlot(it.data, patientId, campaignId, covidVaccineGenericSlotCombination)
            }else
                flowOf(it as Response.Error)
        }.flowOn(Dispatchers.Default)
    }

    override fun unlockSlot(processId: String): Flow<Response<Boolean, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            UnlockSlotResponseDeferred(this@CovidVaccineBookingUseCaseImpl, processId)(this)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                // A missing body or missing content counts as not unlocked and is reported as
                // Success(false), not as an error.
                val isUnlocked = response.data?.content ?: false

                Response.Success(isUnlocked)
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun bookCovidVaccine(phoneNumber: String,
                                  email: String,
                                  campaignId: String,
                                  covidVaccineSlotDetails: CovidVaccineSlotDetails
    ): Flow<Response<CovidVaccineBook, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            // bookCovidVaccineAsync is called directly with the use case, unlike the helpers
            // invoked with a scope argument. Its deferred is awaited outside the IO block.
            bookCovidVaccineAsync(this@CovidVaccineBookingUseCaseImpl, phoneNumber, email, campaignId, covidVaccineSlotDetails)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                val content = response.data?.content ?: emptyList()

                var admissionCode = ""

                // The admission code comes from the first booked slot if it is not blank,
                // otherwise from the second. Example: first "" and second "X" gives "X". Both
                // missing or blank leaves "", which still yields Success.
                val admissionCodeFromFirstSlot = content.firstOrNull()?.admissionCode
                val admissionCodeFromSecondSlot = content.getOrNull(1)?.admissionCode

                if(!admissionCodeFromFirstSlot.isNullOrBlank())
                    admissionCode = admissionCodeFromFirstSlot
                else if((content.size >= 2) && !admissionCodeFromSecondSlot.isNullOrBlank())
                    admissionCode = admissionCodeFromSecondSlot


                var bookedFor = ""

                // The booked person id follows the same fallback, first slot then second,
                // defaulting to "".
                val bookedFirstSlotFor = content.firstOrNull()?.person?.id
                val bookedSecondSlotFor = content.getOrNull(1)?.person?.id

                if(!bookedFirstSlotFor.isNullOrBlank())
                    bookedFor = bookedFirstSlotFor
                else if((content.size >= 2) && !bookedSecondSlotFor.isNullOrBlank())
                    bookedFor = bookedSecondSlotFor

                Response.Success(CovidVaccineBook(admissionCode, bookedFor))
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun getBookedData(patientId: String,
                               admissionCode: String): Flow<Response<List<CovidVaccineBookedData>, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            // Here the IO coroutine scope is passed as the first argument instead of the use case
            // instance.
            fetchBookedDataAsync(this, patientId, admissionCode)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                val content = response.data?.content ?: listOf()

                val bookedData = mutableListOf<CovidVaccineBookedData>()

                // Null entries are skipped. Missing fields default to "", and a missing start time
                // is parsed from "".
                content.forEach { content ->
                    if (content != null) {
                        val bookingDate = (content.startTime ?: "").toLocaleDate()
                        val supplyModeId = content.supplyMode?.id
                        // The supply-mode id is compared case-insensitively with the two
                        // constants. Any other id, including null, maps to COVID_CENTER.
                        val type = when {
                            supplyModeId?.equals(SUPPLY_MODE_DRUG_STORE, true) == true -> CovidPdSType.DRUG_STORE
                            supplyModeId?.equals(SUPPLY_MODE_UCP, true) == true -> CovidPdSType.UCP
                            else -> CovidPdSType.COVID_CENTER
                        }
                        bookedData.add(
                            CovidVaccineBookedData(
                                id = content.id ?: "",
                                admissionCode = content.admissionCode ?: "",
                                code = content.code ?: "",
                                processId = content.processId ?: "",
                                reservationId = content.reservationId ?: "",
                                requestId = content.requestId ?: "",
                                date = content.startTime ?: "",
                                parsedDate = bookingDate,
                                pdSName = content.diary?.name ?: "",
                                serviceId = content.service?.id ?: "",
                                serviceName = content.service?.name ?: "",
                                type = type,
                                userCode = admissionCode
                            )
                        )
                    }
                }

                // Entries are ordered by parsed booking date, and sortedBy is stable for equal
                // dates.
                val finalList = bookedData.sortedBy { it.parsedDate }

                // An empty result, whether from no content or only null entries, is reported as an
                // error carrying EmptyResultException, so callers never get Success with an empty
                // list.
                if (finalList.isEmpty()) {
                    Response.Error("No booked data", EmptyResultException("No booked data returned"))
                }else
                    Response.Success(finalList)
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun deleteBooking(admissionCode: String): Flow<Response<Boolean, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            with(DeleteBookingAsync(this@CovidVaccineBookingUseCaseImpl, admissionCode)) { start() }
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                val content = response.data

                // A successful HTTP response can still carry messages. Any non-empty message list
                // turns the deletion into an error, and only an absent or empty list means
                // success.
                when {
                    !content?.messages.isNullOrEmpty() -> {
                        // The non-null assertions rely on the branch condition, which is true only
                        // when messages is non-null and non-empty. The first message with text
                        // supplies the error message.
                        val errorMessage = content!!.messages!!.find { it.text != null }

                        // The messages are wrapped as an HttpError with HTTP_BAD_REQUEST, so
                        // callers see the same error shape as a real HTTP failure.
                        Response.Error(errorMessage?.text ?: String.UNKNOWN_ERROR_MESSAGE, networkError = NetworkError.HttpError(HttpURLConnection.HTTP_BAD_REQUEST,
                            CupErrorResponse(content.messages)))
                    }
                    else -> Response.Success(true)
                }
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun getLocationFromAddress(address: String): Flow<LatLng?> {
        return covidVaccinePdSUseCase.getLocationFromAddress(address)
    }

    /**
     * Unlike the other calls, this result is not awaited. bookedPdfResponse already gives a
     * Response, which is emitted as it is.
     */
    override fun getBookedPdf(id: String): Flow<Response<String, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            bookedPdfResponse(id)
        }

        emit(response)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun getPatient(fiscalNumber: String,
                            healthCardNumber: String
    ): Flow<Response<Patient, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            PatientAsync(this@CovidVaccineBookingUseCaseImpl, fiscalNumber, healthCardNumber)(this)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                // The mapper returns null when it cannot build a patient, and that case becomes an
                // EmptyResultException error.
                val patient = covidVaccinePatientMapper.mapFrom(response.data)

                if(patient != null){
                    if(!patient.campaignIdList.isNullOrEmpty()) {
                        Response.Success(patient)
                    }else {
                        // A patient with no campaign ids is still returned as Success, but marked
                        // INVALID_CAMPAIGN. Because of that status, loadPatient does not run
                        // checkPatient for it.
                        patient.status = CovidVaccineAvailability.INVALID_CAMPAIGN
                        Response.Success(patient)
                    }
                }else
                    Response.Error("No patient data", EmptyResultException())
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    override fun updateDistance(mapElements: List<CovidVaccinePdS>,
                                currentPosition: LatLng): Flow<Response<*, *>> {
        return covidVaccinePdSUseCase.updateDistance(mapElements, currentPosition)
    }

    override fun getDirections(startLatitude: Double,
                               startLongitude: Double,
                               endLatitude: Double,
                               endLongitude: Double): Flow<Response<Directions, GoogleErrorResponse>>
    {
        return covidVaccinePdSUseCase.getDirections(startLatitude, startLongitude, endLatitude, endLongitude)
    }

    override fun updateAvailableSlot(campaignIdList: List<String>,
                                     pdSList: List<CovidVaccinePdS>,
                                     personId: String
    ): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>> = flow {
        // emitAvailableSlots receives this FlowCollector as its receiver and does its own
        // emitting. It receives the use case instance, the campaigns, the person and the points of
        // service.
        emitAvailableSlots(campaignIdList, this@CovidVaccineBookingUseCaseImpl, personId, pdSList)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)


    /**
     * The Patient passed in is changed in place (status and errorMessage) and the same instance is
     * emitted. Callers holding that reference will see the changes.
     */
    private fun checkPatient(patient: Patient): Flow<Response<Patient, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            with(CheckPatientAsync(this@CovidVaccineBookingUseCaseImpl, patient)) { start() }
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                response.data?.let { content ->
                    if(content.content == true) {
                        patient.apply {
                            status = CovidVaccineAvailability.VALID
                        }

                        Response.Success(patient)
                    } else {
                        // The first message with a non-blank code decides the status through
                        // fromValue. With no such message, fromValue receives null and
                        // errorMessage is set to null.
                        val message = content.messages?.find { !it.code.isNullOrBlank() }

                        patient.apply {
                            status = CovidVaccineAvailability.fromValue(message?.code)
                            errorMessage = message?.text
                        }

                        Response.Success(patient)
                    }
                } ?: Response.Error("No patient data", EmptyResultException())
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    private fun getProcessID(patientId: String): Flow<Response<String, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            processIdResponse(this@CovidVaccineBookingUseCaseImpl, patientId)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                // A response without an id is an error, so lockDetailedSlot is never reached with
                // a missing process id.
                response.data?.id?.let { processId ->
                    Response.Success(processId)
                } ?: Response.Error("No process ID received", EmptyResultException())
            }
            is NetworkResource.Error -> {
                Response.Error(response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    private fun lockDetailedSlot(processId: String,
                                 patientId: String,
                                 campaignId: String,
                                 covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination
    ): Flow<Response<CovidVaccineSlotDetails, CupErrorResponse>> = flow {
        val response = withContext(Dispatchers.IO) {
            lockDetailedSlotResponse(this@CovidVaccineBookingUseCaseImpl, processId, patientId, campaignId, covidVaccineGenericSlotCombination)
        }.await()

        val finalResponse = when (response) {
            is NetworkResource.Success -> {
                // Null or empty content is an error. Otherwise null entries are dropped and the
                // rest are validated against the offered combination in mapSlotDetails.
                response.data?.content?.takeIf { it.isNotEmpty() }?.let { detailedSlots ->
                    mapSlotDetails(detailedSlots.filterNotNull(), covidVaccineGenericSlotCombination)
                } ?: Response.Error("No slot details received", EmptyResultException())
            }
            is NetworkResource.Error -> {
                // The first error's text and code are read only when the failure is an HttpError
                // whose body is a CupErrorResponse. Otherwise both are null.
                val errorText = ((response.error as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)
                                    ?.errors?.firstOrNull()?.text
                val errorCode = ((response.error as? NetworkError.HttpError<*>)?.data as? CupErrorResponse)
                                    ?.errors?.firstOrNull()?.code
                val errorMessage = response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE
                // Codes are matched case-insensitively. An already-locked or unavailable code maps
                // to CovidVaccineLockException, the age code maps to CovidVaccineAgeLockException,
                // and any other code, or null, gives no exception.
                val exception = when {
                    ALREADY_LOCKED_CODES.any { it.equals(errorCode, true) } -> CovidVaccineLockException(errorText)
                    BLOCKED_SLOT_CODE.equals(errorCode, true) -> CovidVaccineAgeLockException(errorText)
                    else -> null
                }
                // The mapped exception goes inside Response.Error together with the original
                // NetworkError. The generic message comes from the raw response.
                Response.Error(errorMessage, exception, response.error)
            }
        }
        emit(finalResponse)
    }.retry(Long.RETRY_COUNT) { cause -> cause !is CovidVaccineLockException }
        .flowOn(Dispatchers.Default)

    private fun mapSlotDetails(slots: List<ResponseCovidVaccineDetailedSlotDTO.ContentDTO>,
                               covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination
    ): Response<CovidVaccineSlotDetails, CupErrorResponse> {
        // The first detailed slot always comes from slots[0]. A missing date falls back to a
        // calendar set to epoch time 0.
        val firstSlot = if(slots.isNotEmpty())
            CovidVaccineDetailedSlot(
                serviceId = slots[0].service?.id ?: "",
                diaryId = slots[0].diary?.id ?: "",
                pdS = covidVaccineGenericSlotCombination.firstSlotItem.pds,
                date = slots[0].date ?: "",
                parsedDate = slots[0].date?.toLocaleDate() ?: Calendar.getInstance().apply { time = Date(0) },
                personId = slots[0].personId ?: "",
                processId = slots[0].processId ?: "",
                requestId = slots[0].requestId ?: ""
            ) else null

        // A second detailed slot is built only when at least two slots came back and the offered
        // combination has a second point of service. Otherwise it is null even if the server sent
        // a second slot.
        val secondSlot = if(slots.size >= 2)
            covidVaccineGenericSlotCombination.secondSlotItem?.pds?.let { secondSlotPdS ->
                CovidVaccineDetailedSlot(
                    serviceId = slots[1].service?.id ?: "",
                    diaryId = slots[1].diary?.id ?: "",
                    pdS = secondSlotPdS,
                    date = slots[1].date ?: "",
                    parsedDate = slots[1].date?.toLocaleDate() ?: Calendar.getInstance().apply { time = Date(0) },
                    personId = slots[1].personId ?: "",
                    processId = slots[1].processId ?: "",
                    requestId = slots[1].requestId ?: ""
                )
            } else null

        if (firstSlot != null) {
            val slotDetails = CovidVaccineSlotDetails(firstSlot = firstSlot, secondSlot = secondSlot)
            // The locked slots must fall on the same days as the ones originally offered
            val isFirstSlotCorrect = slotDetails.firstSlot.parsedDate.isSameDay(covidVaccineGenericSlotCombination.firstSlotItem.parsedDate)
            // The second half passes in one of two cases. Either both sides have a second slot on
            // the same day, or exactly one slot came back and none was offered. Example: a pair
            // was offered but one slot was locked, so size is 1 and secondSlotItem is non-null,
            // and the lock fails.
            val isSecondSlotCorrect = (slots.size >= 2 && slotDetails.secondSlot != null
                    && covidVaccineGenericSlotCombination.secondSlotItem != null
                    && slotDetails.secondSlot!!.parsedDate.isSameDay(covidVaccineGenericSlotCombination.secondSlotItem!!.parsedDate))
                    || (slots.size == 1 && slotDetails.secondSlot == null && covidVaccineGenericSlotCombination.secondSlotItem == null)

            // The lock succeeds only if the first slot also matches its offered day. Any mismatch,
            // or a missing first slot, ends as a CovidVaccineLockException error below.
            if (isFirstSlotCorrect && isSecondSlotCorrect)
                return Response.Success(slotDetails)
        }

        return Response.Error("Slot lock failed", CovidVaccineLockException("Slot lock failed"))
    }

    companion object {
        /**
         * The supply-mode ids are matched against content.supplyMode.id in getBookedData to pick
         * DRUG_STORE or UCP.
         */
        private const val SUPPLY_MODE_DRUG_STORE = "13"
        private const val SUPPLY_MODE_UCP = "16"
        /**
         * These error codes are compared case-insensitively with the first CupErrorResponse error
         * code in lockDetailedSlot.
         */
        private val ALREADY_LOCKED_CODES = listOf("BOOKING_SLOT_LOCKED", "BOOKING_SLOT_UNAVAILABLE")
        private val BLOCKED_SLOT_CODE = "INVALID_AGE"
        /**
         * The tag string is built from the interface class, not from this implementation class.
         */
        internal val TAG: String = CovidVaccineBookingUseCase::class.java.toString()
    }
}

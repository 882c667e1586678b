/*
 * Turns each call on DriveInBookingApi into a NetworkResource, so callers get a result value
 * instead of exceptions or raw HTTP handling. Every method builds its request inside runCatching
 * and then folds the outcome in the same way. A 2xx response becomes Success. Any other status is
 * logged, and its error body is parsed leniently into a CupErrorResponse inside an HttpError. A
 * thrown exception becomes Timeout, IOError, JsonParsingError or Unknown. The class keeps no state
 * besides the api, and getAccessTypeSlot and bookSlot both need a processId string, which is the
 * kind of value getProcessId requests.
 */
package it.dorveto.rlgeoapp.data.repositories

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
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
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleIntegerGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.DriveInBookingApi
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Holds no mutable fields, so calls running at the same time share nothing except the injected api
 * instance.
 */
class DriveInBookingRepository(private val driveInBookingApi: DriveInBookingApi) {
    /**
     * Sends fiscalNumber as the fiscalCode argument. In the failure branch, SocketTimeoutException
     * is checked before IOException because it is a subclass of it; in the other order every
     * timeout would be reported as IOError. JsonDataException is what Moshi throws when a body
     * does not match the DTO shape, and it becomes JsonParsingError.
     */
    suspend fun getPatient(fiscalNumber: String): NetworkResource<ResponseDriveInPatientDTO, CupErrorResponse> {
        // Anything thrown while building the request or making the call is caught here and handled
        // by onFailure, never passed on to the caller.
        return runCatching {
            driveInBookingApi.getPatientData(
                fiscalCode = fiscalNumber
            )
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                // Success keeps the whole Response next to the body, and body() can still be null
                // on a 2xx with no content, so consumers must handle a null payload.
                NetworkResource.Success(it, it.body())
            } else {
                // The logged exception carries the OkHttp Response string, which holds protocol,
                // status code, message and URL, so the log shows which endpoint failed.
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                // If errorBody() is null, the fallback below still reports an HttpError with the
                // status code and a null payload.
                it.errorBody()?.let { body ->
                    val code = it.code()
                    // string() reads and closes the body stream, so it can only be read once. An
                    // IOException thrown here is outside runCatching and reaches the caller.
                    val json = body.string()
                    // A body that is not valid CupErrorResponse JSON, or is the literal null,
                    // gives a null error here instead of throwing. Lenient mode also accepts
                    // loosely formatted JSON.
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    // The status code is kept even when parsing failed; for example, a 404 with an
                    // HTML page gives HttpError(404, null).
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })

    }

    /**
     * Looks up a prescription by nre and patientId, handling results and errors the same way as
     * getPatient.
     */
    suspend fun getPrescription(nre: String, patientId: String) : NetworkResource<ResponseDriveInPrescriptionDTO, CupErrorResponse> {
        return runCatching {
            // Arguments are passed by name, so the order of parameters in the api declaration does
            // not matter here.
            driveInBookingApi.getPrescription(
                nre = nre,
                patientId = patientId
            )
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Calls verifyPrescription with the same nre and patientId pair as getPrescription, but the
     * success payload is a history DTO instead of a prescription DTO.
     */
    suspend fun verifyPrescription(nre: String, patientId: String) : NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> {
        return runCatching {
            driveInBookingApi.verifyPrescription(
                nre = nre,
                patientId = patientId
            )
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Cancels a reservation by sending a fixed body. Every call sends reasonId "4" and status id
     * 2, whatever the caller wants, so a different reason needs a new parameter.
     */
    suspend fun deleteBooking(reservationId: String): NetworkResource<ResponseDriveInCancelBookingDTO, CupErrorResponse> {
        return runCatching {
            // The body is built inside runCatching, so a failure while building it also ends as a
            // NetworkResource.Error instead of an exception.
            val request = RequestDriveInCancelBookingDTO(
                meta = RequestDriveInCancelBookingDTO.MetaDTO(
                    reasonId = "4",
                ),
                status = SimpleIntegerGenericDTO(
                    id = 2
                )
            )

            // The reservationId is passed unchanged; only the api decides how it is placed in the
            // request.
            driveInBookingApi.deleteBooking(
                reservationId = reservationId,
                requestCancelBookingBody = request
            )
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when(it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Downloads booking data as a raw ResponseBody instead of a DTO. The caller owns the body on
     * Success and must read or close it.
     */
    suspend fun getBookingData(id: String): NetworkResource<ResponseBody, CupErrorResponse> {
        return runCatching {
            // The suffix is always added, so an id of "123" requests "123.pdf", and an id that
            // already ends in .pdf becomes "x.pdf.pdf".
            driveInBookingApi.getBookingData("$id.pdf")
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                // An error from this endpoint may not be JSON, in which case the lenient parse
                // returns null and only the status code is reported.
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when(it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Wraps patientId as personId in the request body. The processId in the response is what
     * getAccessTypeSlot and bookSlot expect as input.
     */
    suspend fun getProcessId(patientId: String): NetworkResource<ResponseProcessIdDTO, CupErrorResponse> {
        return runCatching {
            val request = RequestProcessIDDTO(
                personId = patientId
            )
            driveInBookingApi.getProcessId(
                processIdRequest = request
            )
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when(it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Turns the slot search arguments into a string map passed to getAvailableSlots. Each of the
     * eight keys is always set once, even when a value is an empty string.
     */
    suspend fun getAccessTypeSlot(correlationStrategy: String, processId: String, patientId: String, orders: String, accessMode: Int, startingDate: String, endingDate: String, driveInIdList: List<String>): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> {
        return runCatching {
            val filters = mutableMapOf<String, String>()
            // The singular correlationStrategy parameter is sent under the plural key
            // correlationStrategies.
            filters["correlationStrategies"] = correlationStrategy
            filters["processId"] = processId
            // patientId is sent as personId here too, the same field name getProcessId uses.
            filters["personId"] = patientId
            filters["orders"] = orders
            // The integer is sent as its decimal text, so an accessMode of 2 becomes "2".
            filters["accessMode"] = accessMode.toString()
            // Dates are passed through unchanged, so their format must already be what the server
            // expects.
            filters["fromDate"] = startingDate
            filters["toDate"] = endingDate
            // Site ids are joined by commas with no spaces: ["A","B"] becomes "A,B", and an empty
            // list sends an empty siteIds value instead of leaving the key out.
            filters["siteIds"] = driveInIdList.joinToString(",")

            // The map is built before this call so that all filters go in one request.
            driveInBookingApi.getAvailableSlots(filters)
        }.fold(onSuccess = {
            if(it.isSuccessful) {
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when(it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }

    /**
     * Books one slot using the patient, the prescription and a slot chosen earlier. The diary id,
     * request id and start time all come from availableSlot, so the slot must come from the same
     * search and process.
     */
    suspend fun bookSlot(patient: Patient, prescription: Prescription, availableSlot: AvailableSlotItem, processId: String, phoneNumber: String) : NetworkResource<ResponseBookingDTO, CupErrorResponse> {
        return runCatching {
            // supplyMode is always "V", and the same phoneNumber fills both phoneNumber and
            // escapePhoneNumber.
            val request = RequestBookingDTO(
                diary = SimpleGenericDTO(
                    id = availableSlot.diaryId
                ),
                person = SimpleGenericDTO(
                    id = patient.id
                ),
                prescription = RequestBookingDTO.PrescriptionDTO(
                    nre = prescription.nre
                ),
                supplyMode = SimpleGenericDTO(
                    id = "V"
                ),
                processId = processId,
                requestId = availableSlot.requestId,
                service = SimpleGenericDTO(
                    id = prescription.services.first().id
                ),
                phoneNumber = phoneNumber,
                escapePhoneNumber = phoneNumber,
                startTime = availableSlot.date,
            )

            // The same request object is sent once, with no retry. A timeout is reported as
            // Timeout, so the caller cannot tell from the result whether the server made the
            // booking.
            driveInBookingApi.bookSlot(request)

        }.fold(onSuccess = {
            if(it.isSuccessful) {
                // A booking counts as a success for any 2xx status, even when the body is null.
                NetworkResource.Success(it, it.body())
            } else {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf("HTTP code" to it.raw().toString())
                })
                it.errorBody()?.let { body ->
                    val code = it.code()
                    val json = body.string()
                    val error = runCatching {
                        moshi.adapter(CupErrorResponse::class.java).apply { lenient() }.fromJson(json)
                    }.getOrNull()
                    NetworkResource.Error(it, NetworkError.HttpError(code, error))
                } ?: NetworkResource.Error(
                    it, NetworkError.HttpError(it.code(), null)
                )
            }
        }, onFailure = {
            Timber.tag("API").e(it)
            when(it) {
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is JsonDataException -> NetworkResource.Error(null, NetworkError.JsonParsingError(it))
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        })
    }
}

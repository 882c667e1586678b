/*
 * Wraps each call of a booking API for COVID drive-in and vaccine appointments in a
 * NetworkResource, so callers get a Success or an Error value instead of exceptions. Every public
 * method follows the same path. It calls one suspend method on the injected API object and maps
 * any thrown exception to a NetworkError kind with a null response. If a response arrives, it
 * splits on the HTTP status. A 2xx response becomes Success with the response and its possibly
 * null body. Any other status is logged through Timber and becomes HttpError with the status code
 * plus a CupErrorResponse when the error body parses. The class keeps no mutable state of its own,
 * so calls share only the API object and this code imposes no order on them.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.RequestDriveInCancelBookingDTO
import it.dorveto.rlgeoapp.data.dto.RequestProcessIDDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.moshi
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.PreBookingDTO
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Holds only the API object. Every method is a suspend function and must run inside a coroutine.
 * Every result is typed with CupErrorResponse as the error payload that a failed reply may carry.
 */
class BookCovidAppointmentRepository(private val bookCovidDriveInAppointmentApi: BookCovidDriveInAppointmentApi) {

    companion object {
        private val TAG = BookCovidAppointmentRepository::class.java.toString()
    }

    /**
     * Looks up a patient by fiscalNumber and view, and shows the shape every later method repeats.
     * The try yields the response or returns early, then the status chooses Success or HttpError.
     * Example: a 200 reply gives Success(response, body()). A 404 reply whose error body parses
     * gives Error(response, HttpError(404, parsed)). A timeout before any reply gives Error(null,
     * Timeout()).
     */
    suspend fun getPatient(fiscalNumber: String, view: String):
            NetworkResource<ResponseDriveInPatientDTO, CupErrorResponse> {

        // The try is used as an expression whose value is the response, while each catch leaves
        // the whole function with its own return. Code after the try therefore only runs when a
        // response arrived.
        val response = try {
            bookCovidDriveInAppointmentApi.getPatient(fiscalNumber, view)
        } catch (e: SocketTimeoutException) {
            // Timber.tag applies only to the log call chained right after it, so each log line
            // here sets it again to stay under the "API" tag.
            Timber.tag("API").e(e)
            // Error(null, …) marks that no HTTP response exists. The HTTP failure branches below
            // always pass the response, so a null response is how callers tell a transport failure
            // from a server reply.
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            // Of the four exception kinds, only the parsing error keeps the exception itself.
            // Timeout, IOError and Unknown are created without their cause, which survives only in
            // the log.
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        // isSuccessful holds for status codes 200 to 299. body() can still be null, for instance
        // on a 204 reply, so Success may carry a null body.
        return if (response.isSuccessful)
            NetworkResource.Success(response, response.body())
        else {
            // The RemoteRequestException is built only to be logged, never thrown. Its
            // additionalData puts the raw OkHttp response's string form (protocol, code, message
            // and URL) under the key "HTTP code".
            Timber.tag("API").e(RemoteRequestException().apply {
                additionalData = mapOf(Pair("HTTP code", response.raw().toString()))
            })
            // The return inside let leaves the whole function, so the HttpError with a null
            // payload below is reached only when errorBody() is null.
            response.errorBody()?.let {
                // string() reads the whole error body into memory and consumes it, so the body can
                // be read only this once.
                val errorJson = it.string()
                // runCatching turns any parse failure into null. An error body that is not
                // CupErrorResponse JSON, such as an HTML page or an empty string, still yields
                // HttpError with the status code and a null payload instead of an exception.
                val errorResponse = runCatching {
                    val adapter = moshi.adapter(CupErrorResponse::class.java)
                    adapter.lenient()
                    adapter.fromJson(errorJson)
                }.getOrNull()
                return NetworkResource.Error(
                    response = response,
                    error = NetworkError.HttpError(response.code(), errorResponse))
            }
            // Reached only when the failed response carries no error body at all.
            NetworkResource.Error(
                response = response,
                error = NetworkError.HttpError(response.code(), null))
        }
    }

    /**
     * Asks the API for the state of the prescription nre for patientId and returns it as a
     * prescription history DTO. It uses the same exception mapping and status handling as
     * getPatient, written as a when block whose branches behave identically.
     */
    suspend fun verifyPrescription(
        nre: String,
        patientId: String
    ): NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> {

        val result = try {
            bookCovidDriveInAppointmentApi.getPrescriptionState(nre, patientId)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        // A when with one condition behaves like the if/else in getPatient. The else branch takes
        // every status outside 200 to 299, including 3xx, 4xx and 5xx codes.
        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                // The log entry is written before the error body is touched, so every non-2xx
                // reply is logged, whatever its body holds.
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    // Passing result along keeps the status, headers and raw response available to
                    // the caller next to the parsed payload.
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }


    /**
     * Fetches the details of prescription nre for patientId. It takes the same inputs as
     * verifyPrescription but calls a different API method and returns a
     * ResponseDriveInPrescriptionDTO.
     */
    suspend fun getPrescription(
        nre: String,
        patientId: String
    ): NetworkResource<ResponseDriveInPrescriptionDTO, CupErrorResponse> {

        // Only the API call sits inside this try, so only failures of the request and its body
        // conversion are mapped here. The error-body handling further down runs outside it.
        val result = try {
            bookCovidDriveInAppointmentApi.getPrescriptionDetails(nre, patientId)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    // Example: status 400 with a well-formed error JSON gives HttpError(400,
                    // errorResponse). The same status with an empty body string fails to parse, so
                    // errorResponse is null and the result is HttpError(400, null).
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Requests a process ID for the patient by sending patientId wrapped in a RequestProcessIDDTO,
     * and returns a ResponseProcessIdDTO.
     */
    suspend fun getProcessId(patientId: String): NetworkResource<ResponseProcessIdDTO, CupErrorResponse> {

        val result = try {
            // The DTO is built inside the try, so any exception from its construction also ends as
            // NetworkError.Unknown instead of escaping to the caller.
            val iddto = RequestProcessIDDTO(patientId)
            bookCovidDriveInAppointmentApi.getProcessId(iddto)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        // Only the status decides the branch and the DTO's contents are not inspected, so any 2xx
        // reply becomes Success whatever its body says.
        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Sends processID to the API's remove-booking-process method. Like getProcessId, it returns a
     * ResponseProcessIdDTO in the same Success or Error shape.
     */
    suspend fun getRemoveBookingProcess(processID: String): NetworkResource<ResponseProcessIdDTO, CupErrorResponse> {

        val result = try {
            // The ID is forwarded unchanged, so an empty or blank processID is not checked here
            // and goes out as given.
            bookCovidDriveInAppointmentApi.getRemoveBookingProcess(processID)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Reads eight named entries from parameters and passes them by position to the API, so this
     * order must match the API method's parameter order. The map is untyped: every value except
     * orders is turned into text with toString, and orders must really be an ArrayList.
     */
    suspend fun getSiteAvailability(
        parameters: Map<String, Any?>
    ): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> {

        val result = try {
            // toString on a nullable value never throws. A missing key or a null value becomes the
            // text "null" and is sent as such. A Boolean true becomes "true" and the number 5
            // becomes "5".
            val correlationStrategies = parameters["correlationStrategies"].toString()
            val processId = parameters["processId"].toString()
            val personId = parameters["personId"].toString()
            // The cast checks only that the value is a java.util.ArrayList, not the element type.
            // A null, a missing key or another List class, such as the one listOf returns for
            // several items, throws here. The Throwable catch below turns that into Unknown, and
            // no request is sent.
            val orders = parameters["orders"] as ArrayList<String>
            val fromDate = parameters["fromDate"].toString()
            val supplyModeCategoryIds = parameters["supplyModeCategoryIds"].toString()
            val supplyModeIds = parameters["supplyModeIds"].toString()
            val firstBy = parameters["firstBy"].toString()

            // The try covers both the map reads and the call, so a bad parameter and a network
            // failure both come back as Error with a null response. Callers cannot tell them apart
            // from the result alone.
            bookCovidDriveInAppointmentApi.getSiteAvailability(
                correlationStrategies,
                processId,
                personId,
                orders,
                fromDate,
                supplyModeCategoryIds,
                supplyModeIds,
                firstBy
            )
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }


    /**
     * Queries availability by a list of service IDs plus three text flags. Unlike the other
     * availability methods, it takes no process, person or order values.
     */
    suspend fun getOtherSiteAvailability(
        parameters: Map<String, Any?>
    ): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> {

        val result = try {
            // allServiceIds has the same rule as orders in getSiteAvailability: any value that is
            // not an ArrayList ends the call as Unknown before a request is made.
            val allServiceIds = parameters["allServiceIds"] as ArrayList<String>
            // Flags are sent as text. mapOf("onlyEnabledDiaries" to true) sends "true", and
            // leaving the key out sends the text "null" rather than a null value.
            val onlyEnabledDiaries = parameters["onlyEnabledDiaries"].toString()
            val onlyAuthorized = parameters["onlyAuthorized"].toString()
            val view = parameters["view"].toString()
            // The service IDs are passed as the list itself, while the three flags go as the
            // strings built above.
            bookCovidDriveInAppointmentApi.getOtherSiteAvailability(
                allServiceIds,
                onlyEnabledDiaries,
                onlyAuthorized,
                view
            )
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Takes the same map keys as getSiteAvailability except fromDate, and adds siteIds. The values
     * reach the API in the order listed here.
     */
    suspend fun getAvailabilityForSite(
        parameters: Map<String, Any?>
    ): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> {

        val result = try {
            val correlationStrategies = parameters["correlationStrategies"].toString()
            val processId = parameters["processId"].toString()
            val personId = parameters["personId"].toString()
            val orders = parameters["orders"] as ArrayList<String>
            val supplyModeCategoryIds = parameters["supplyModeCategoryIds"].toString()
            val supplyModeIds = parameters["supplyModeIds"].toString()
            val firstBy = parameters["firstBy"].toString()
            // siteIds goes through toString, so a list value is sent in its printed form. For
            // example, listOf(3, 7) becomes "[3, 7]", while a plain string passes through
            // unchanged.
            val siteIds = parameters["siteIds"].toString()

            bookCovidDriveInAppointmentApi.getAvailabilityForSite(
                correlationStrategies,
                processId,
                personId,
                orders,
                supplyModeCategoryIds,
                supplyModeIds,
                firstBy,
                siteIds
            )
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Extends getAvailabilityForSite with fromDate and toDate, for ten values read from the map.
     * The dates are sent in whatever text form the caller stored, since nothing here parses or
     * formats them.
     */
    suspend fun getAvailabilityForSiteTimeSlot(
        parameters: Map<String, Any?>
    ): NetworkResource<ResponseAvailableSlotsDTO, CupErrorResponse> {

        val result = try {
            val correlationStrategies = parameters["correlationStrategies"].toString()
            val processId = parameters["processId"].toString()
            val personId = parameters["personId"].toString()
            val orders = parameters["orders"] as ArrayList<String>
            val supplyModeCategoryIds = parameters["supplyModeCategoryIds"].toString()
            val supplyModeIds = parameters["supplyModeIds"].toString()
            val firstBy = parameters["firstBy"].toString()
            val siteIds = parameters["siteIds"].toString()
            val fromDate = parameters["fromDate"].toString()
            val toDate = parameters["toDate"].toString()

            // Eight of these values are Strings, so swapping two of them here, such as fromDate
            // and toDate, would still compile but send each to the wrong parameter.
            bookCovidDriveInAppointmentApi.getAvailabilityForSiteTimeSlot(
                correlationStrategies,
                processId,
                personId,
                orders,
                supplyModeCategoryIds,
                supplyModeIds,
                firstBy,
                siteIds,
                fromDate,
                toDate
            )
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Sends the caller's map unchanged as the request body and returns a BookingConfirmantionDTO.
     * Unlike the availability methods it reads no keys itself, so the caller alone decides the
     * map's entries and their types.
     */
    suspend fun getBookingConfirmation(
        requestBody: Map<String, Any?>
    ): NetworkResource<BookingConfirmantionDTO, CupErrorResponse> {

        val result = try {
            // The map becomes the request body inside the API call, so its keys and value types
            // decide what the server receives. Nothing here adds, removes or checks entries.
            bookCovidDriveInAppointmentApi.getBookingConfirmation(requestBody)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }


    /**
     * Fetches the booking confirmation document for processId as a raw OkHttp ResponseBody, with
     * no DTO conversion on success. A ResponseBody can be read only once, and whoever receives the
     * Success must close it after use.
     */
    suspend fun getPDFBookingConfirmation(processId: String): NetworkResource<ResponseBody, CupErrorResponse> {

        val result = try {
            bookCovidDriveInAppointmentApi.getPDFBookingConfirmation(processId)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    // On failure, the error body is read as text and parsed as CupErrorResponse
                    // JSON, just as for the JSON endpoints. The document type of a successful body
                    // plays no part in this branch.
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }


    /**
     * Cancels the booking identified by id, sending requestCancelBookingBody. The response comes
     * back as a ResponseDriveInPrescriptionHistoryDTO, the same type verifyPrescription returns.
     */
    suspend fun getDeleteBooking(
        id: String,
        requestCancelBookingBody: RequestDriveInCancelBookingDTO
    ): NetworkResource<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse> {

        val result = try {
            // id and the cancel body are forwarded unchanged, and nothing here checks that the
            // body refers to the same booking as id.
            bookCovidDriveInAppointmentApi.getDeleteBooking(id, requestCancelBookingBody)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Sends one ConfirmInputFieldDTO for the booking identified by id. It returns a
     * BookingConfirmantionDTO, the same type getBookingConfirmation returns, so callers can handle
     * both results with the same code.
     */
    suspend fun getAddConfirmInput(
        id: String,
        confirmInputFieldDTO: ConfirmInputFieldDTO
    ): NetworkResource<BookingConfirmantionDTO, CupErrorResponse> {

        val result = try {
            // Both arguments go to the API unchanged, so an empty id is not rejected here and
            // reaches the request as given.
            bookCovidDriveInAppointmentApi.getAddConfirmInput(id, confirmInputFieldDTO)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Sends a PreBookingDTO under processId to lock a vaccine slot and returns a SimpleGenericDTO.
     * getUnlockCovidVaccineSlot below is the matching call and takes a lockId string.
     */
    suspend fun getLockCovidVaccineSlot(
        processId: String,
        request: PreBookingDTO
    ): NetworkResource<SimpleGenericDTO, CupErrorResponse> {

        val result = try {
            // The PreBookingDTO is turned into the request body inside the API call, so a failure
            // while converting it lands in the catches below like any other call failure.
            bookCovidDriveInAppointmentApi.getLockCovidVaccineSlot(processId, request)
        } catch (e: SocketTimeoutException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                // Success needs only a 2xx status. The SimpleGenericDTO is passed up unchecked, so
                // reading any meaning from its fields is left to the caller.
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }

    /**
     * Releases the slot lock named by lockId within processId and returns a
     * ResponseCovidVaccineBooleanDTO, as received, on a 2xx status.
     */
    suspend fun getUnlockCovidVaccineSlot(
        processId: String,
        lockId: String
    ): NetworkResource<ResponseCovidVaccineBooleanDTO, CupErrorResponse> {

        val result = try {
            bookCovidDriveInAppointmentApi.getUnlockCovidVaccineSlot(processId, lockId)
        } catch (e: SocketTimeoutException) {
            // A timeout only means that no reply arrived in time. The unlock may or may not have
            // taken effect on the server, and the Error carries no response to tell which.
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Timeout())
        } catch (e: IOException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.IOError())
        } catch (e: JsonDataException) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.JsonParsingError(e))
        } catch (e: Throwable) {
            Timber.tag("API").e(e)
            return NetworkResource.Error(null, NetworkError.Unknown())
        }

        return when {
            result.isSuccessful -> {
                NetworkResource.Success(result, result.body())
            }
            else -> {
                Timber.tag("API").e(RemoteRequestException().apply {
                    additionalData = mapOf(Pair("HTTP code", result.raw().toString()))
                })

                result.errorBody()?.let {
                    val errorJson = it.string()
                    val errorResponse = runCatching {
                        val adapter = moshi.adapter(CupErrorResponse::class.java)
                        adapter.lenient()
                        adapter.fromJson(errorJson)
                    }.getOrNull()
                    return NetworkResource.Error(
                        result,
                        NetworkError.HttpError(
                            result.code(),
                            errorResponse
                        )
                    )
                }

                NetworkResource.Error(
                    result,
                    NetworkError.HttpError(
                        result.code(),
                        null
                    )
                )
            }
        }
    }


}

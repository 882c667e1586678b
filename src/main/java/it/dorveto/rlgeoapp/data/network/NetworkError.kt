package it.dorveto.rlgeoapp.data.network

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import org.xmlpull.v1.XmlPullParserException

/**
 * Handle in the app all possible network errors (no Internet connection, failed SSL handshake, HTTP error...).
 * @param E DTO class containing the response error body
 */
sealed class NetworkError<E: ErrorResponse?> {
    /**
     * Server responded with an unsuccessful HTTP code.
     * @param httpCode HTTP status code of the response
     * @param data DTO class containing the response error body, null if missing or not parsable
     */
    class HttpError<E: ErrorResponse?>(val httpCode: Int, val data: E? = null) : NetworkError<E>()

    /**
     * I/O error, e.g. no Internet connection or failed SSL handshake.
     */
    class IOError<E: ErrorResponse?> : NetworkError<E>()

    /**
     * JSON parsing error.
     * @param exception Stacktrace of the exception hit
     */
    class JsonParsingError<E: ErrorResponse?>(val exception: JsonDataException) : NetworkError<E>()

    /**
     * Timeout connecting to server.
     */
    class Timeout<E: ErrorResponse?> : NetworkError<E>()

    /**
     * Generic error.
     */
    class Unknown<E: ErrorResponse?> : NetworkError<E>()

    /**
     * XML parsing error.
     * @param exception Stacktrace of the exception hit
     */
    class XmlParsingError<E: ErrorResponse?>(val exception: XmlPullParserException) : NetworkError<E>()
}

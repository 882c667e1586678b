/*
 * Queries a SOAP service for drug stores near a position and wraps the reply in a NetworkResource.
 * A SOAP 1.2 request object is filled with the coordinates, credentials decoded from the native
 * getters, the current date, a night-shift flag and MAX_OCCURRENCE. HttpTransportSE then sends the
 * request and parses the reply into the envelope. Exceptions thrown along the way, SOAP faults
 * included, are logged and mapped to NetworkError variants.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.util.Base64
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.extensions.toFederFarmaValue
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Date
import org.ksoap2.SoapEnvelope
import org.ksoap2.SoapFault
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Response
import timber.log.Timber

class DrugStoreRepository {

    companion object {
        private const val SOAP_NAMESPACE = "federfarmaromaturni"
        /**
         * The action value is the namespace followed by "/daCoordinate", which matches
         * SOAP_METHOD_NAME.
         */
        private const val SOAP_ACTION = "$SOAP_NAMESPACE/daCoordinate"
        private const val SOAP_METHOD_NAME = "daCoordinate"
        private const val SOAP_PARAMETER_LATITUDE = "Lat"
        private const val SOAP_PARAMETER_LONGITUDE = "Lon"
        private const val SOAP_PARAMETER_USER = "user"
        private const val SOAP_PARAMETER_PASSWORD = "pwd"
        private const val SOAP_PARAMETER_START_DATE = "DayStart"
        private const val SOAP_PARAMETER_END_DATE = "DayEnd"
        private const val SOAP_PARAMETER_NIGHT_SHIFT = "Notturne"
        private const val SOAP_PARAMETER_RESULTS = "Occorrenze"
        private const val MAX_OCCURRENCE = 2000
    }

    // Base64-encoded service credentials supplied by the native library
    private external fun getUser(): String
    private external fun getPassword(): String

    /**
     * A SoapFault becomes an HttpError with a fixed code of 400 and its faultstring wrapped in a
     * DorveToErrorResponse. SocketTimeoutException is matched before IOException because it
     * extends IOException. On success, the SoapObject is wrapped in Response.success so that
     * callers receive the same Success shape as the Retrofit-based repositories.
     */
    suspend fun getDrugStoreList(position: LatLng): NetworkResource<SoapObject, DorveToErrorResponse> = runCatching {
        val soapEnvelope =
            SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                // implicitTypes stops ksoap2 from writing an xsi:type attribute on each property.
                implicitTypes = true
            }
        // A single Date instance feeds both date parameters, so they always carry the identical
        // value.
        val now = Date()
        val request =
            SoapObject(
                SOAP_NAMESPACE,
                SOAP_METHOD_NAME
            ).apply {
                // Every property uses SOAP_NAMESPACE. Coordinates and the date go through
                // toFederFarmaValue, while the flag and the count are sent as plain strings.
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_LATITUDE, position.latitude.toFederFarmaValue())
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_LONGITUDE, position.longitude.toFederFarmaValue())
                // The native getters return Base64 text, which is decoded as UTF-8 before it is
                // sent.
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_USER, String(Base64.decode(getUser(), Base64.DEFAULT), Charsets.UTF_8))
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_PASSWORD, String(Base64.decode(getPassword(), Base64.DEFAULT), Charsets.UTF_8))
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_START_DATE, now.toFederFarmaValue())
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_END_DATE, now.toFederFarmaValue())
                addProperty(SOAP_NAMESPACE, SOAP_PARAMETER_NIGHT_SHIFT, true.toString())
                addProperty(
                    SOAP_NAMESPACE,
                    SOAP_PARAMETER_RESULTS,
                    MAX_OCCURRENCE.toString()
                )
            }

        soapEnvelope.outputSoapObject = request
        // call blocks the calling thread until the reply arrives.
        HttpTransportSE("https://turniwebservice.federfarmaroma.com/frtws.asmx").apply {
            debug = false
        }.call(SOAP_ACTION, soapEnvelope)
        // as? returns null instead of throwing when the reply is not a SoapObject.
        soapEnvelope.response as? SoapObject
    }.fold(
        onSuccess = { response ->
            NetworkResource.Success(Response.success(response), response)
        },
        onFailure = {
            Timber.tag("API").e(it)
            when (it) {
                is SoapFault -> NetworkResource.Error(
                    null,
                    NetworkError.HttpError(
                        httpCode = 400,
                        data = DorveToErrorResponse(it.faultstring)
                    )
                )
                is SocketTimeoutException -> NetworkResource.Error(null, NetworkError.Timeout())
                is IOException -> NetworkResource.Error(null, NetworkError.IOError())
                is XmlPullParserException -> NetworkResource.Error(
                    null,
                    NetworkError.XmlParsingError(it)
                )
                else -> NetworkResource.Error(null, NetworkError.Unknown())
            }
        }
    )
}

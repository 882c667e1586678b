package it.dorveto.rlgeoapp.data.repositories

import it.dorveto.rlgeoapp.domain.models.Token
import it.dorveto.rlgeoapp.exceptions.TokenException

import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class TokenRepository {

    /**
     * Not synchronized: concurrent callers may each trigger a refresh, and the last assignment
     * wins.
     */
    private var token: Token? = null

    /**
     * Ritorna un token valido. In caso di nuovo token il valore viene cachato nell'oggetto
     * corrente e alla successiva invocazione del metodo se il token in chache risulta valido viene
     * ritornato, altrimenti viene prelevato un nuovo token che viene cachato e restituito
     */
    @Throws(TokenException::class, IOException::class, JSONException::class)
    fun getAccessToken(): String? {
        // A null cached token counts as invalid too, since the comparison is with true.
        if (true != token?.isValid()) {
            Timber.tag(TAG).d("Token invalid - refreshing")
            this.token = refreshToken()
        }
        return token?.accessToken
    }

    /**
     * Forza una chiamata per chiedere un nuovo token al server e quindi ritornarlo.
     */
    @Throws(TokenException::class, IOException::class, JSONException::class)
    fun forceRefresh(): String? {
        // Throws on failure, leaving the previous token in place.
        this.token = refreshToken()
        return token?.accessToken
    }

    @Throws(TokenException::class, IOException::class, JSONException::class)
    private fun refreshToken(): Token {

        val requestBody = FormBody.Builder(Charsets.UTF_8)
            .add(GRANT_TYPE_KEY, GRANT_TYPE_VALUE)
            .build()

        // A new client is built for every refresh; logging is off, so the Basic credentials never
        // reach the log.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().also {
                it.level = HttpLoggingInterceptor.Level.NONE
            })
            .build()

        // create request Builder
        val request: okhttp3.Request = Request.Builder()
            .url("https://api-gateway.example/token")
            .header(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE)
            .header(AUTHORIZATION_KEY, "$AUTHORIZATION_VALUE ${getBearer()}")
            .post(requestBody)
            .build()

        //use our OKHttpClient and get the request with the help of our Client, making sure our call is synchronous
        val response: okhttp3.Response = okHttpClient.newCall(request).execute()

        // Read before the success check so the failure body can go into TokenException; the body
        // can be read only once.
        val bodyString: String? = response.body?.string()

        //------------------ CHECK IF REQUEST FAILED -----------------------

        if (!response.isSuccessful) {
            // Non-2xx responses surface as TokenException with the server's status and raw body.
            throw TokenException(response.code, bodyString)
        }

        //------------------- REQUEST DONE CORRECTLY --------------------------------

        val jsonObject = JSONObject(bodyString ?: "")
        // A missing access_token becomes an empty string, left for the validity check below.
        val accessToken = jsonObject.optString(ACCESS_TOKEN_JSON_KEY, "")
        // expires_in is in seconds; e.g. 3600 gives now + 3,600,000 ms. A missing key gives 0,
        // expiring now.
        val expiringDate: Long =
            System.currentTimeMillis() + jsonObject.optInt(EXPIRE_IN_JSON_KEY, 0) * 1000

        return try {
            Token(accessToken, expiringDate).also {
                if (it.isValid().not()) {
                    // Prefers "error", falling back to "error_description", then to an empty
                    // string.
                    val errorTitle = jsonObject.optString(ERROR_KEY, jsonObject.optString(ERROR_DESCRIPTION_KEY, ""))
                    throw TokenException(HTTP_BAD_REQUEST, errorTitle)
                }
                Timber.tag(TAG).d("Token refreshed successfully")
            }
        } catch (e: Throwable) {
            // Every failure here, including the TokenException above, is rewrapped as 400 with
            // only the message.
            throw TokenException(HTTP_BAD_REQUEST, e.message)
        }
    }

    /**
     * Funzione nativa che fornisce le credenziali per l'header Authorization Basic.
     */
    private external fun getBearer(): String

    private companion object {
        val TAG: String = TokenRepository::class.java.toString()

        const val AUTHORIZATION_KEY = "Authorization"
        const val AUTHORIZATION_VALUE = "Basic"
        const val CONTENT_TYPE_KEY = "Content-Type"
        const val CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded"
        const val GRANT_TYPE_KEY = "grant_type"
        const val GRANT_TYPE_VALUE = "client_credentials"
        const val ACCESS_TOKEN_JSON_KEY = "access_token"
        const val EXPIRE_IN_JSON_KEY = "expires_in"
        const val ERROR_DESCRIPTION_KEY = "error_description"
        const val ERROR_KEY = "error"
    }
}

/*
 * Adds a bearer token to each request and retries once with a forced token refresh when the server
 * answers 401 or 403. The whole exchange runs inside synchronized(this), so concurrent calls
 * through one instance queue up and only one refresh can run at a time. If reading or refreshing
 * the token throws, the request is sent without an Authorization header. When the retry also fails
 * authentication, the error is logged and the failing response is still returned to the caller.
 */
package it.dorveto.rlgeoapp.data.network.interceptor

import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import it.dorveto.rlgeoapp.exceptions.AuthenticationException
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import timber.log.Timber

class AccessTokenInterceptor(private val tokenRepository: TokenRepository) : Interceptor {

    companion object {
        private val TAG = AccessTokenInterceptor::class.java.toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        synchronized(this) {

            var response: Response
            var tokenValue: String?

            try {
                tokenValue = tokenRepository.getAccessToken()
            } catch (exception: Exception) {
                tokenValue = null
            }

            response = chain.proceed(
                newRequestWithAccessToken(chain.request(), tokenValue)
            )

            if (isAuthenticationFailed(response)) {
                // Closed before the retry so its connection is released; OkHttp refuses a new
                // proceed on the chain while the previous response is still open.
                response.closeQuietly()

                try {
                    tokenValue = tokenRepository.forceRefresh()
                } catch (exception: Exception) {
                    tokenValue = null
                }
                response = chain.proceed(
                    newRequestWithAccessToken(chain.request(), tokenValue)
                )

                if (isAuthenticationFailed(response)) {
                    // peekBody copies the body without consuming it, so the response returned
                    // below can still be read by the caller.
                    Timber.tag(TAG).e(
                        AuthenticationException(
                            response.code,
                            response.peekBody(Long.MAX_VALUE).string(),
                            response.message
                        )
                    )
                }
            }

            return response
        }
    }

    private fun newRequestWithAccessToken(request: Request, accessToken: String?): Request {
        return if (accessToken != null) request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
        else request
    }

    private fun isAuthenticationFailed(response: Response): Boolean {
        return !response.isSuccessful && (HTTP_UNAUTHORIZED == response.code || HTTP_FORBIDDEN == response.code)
    }
}

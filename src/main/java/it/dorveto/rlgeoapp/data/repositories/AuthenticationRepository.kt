/*
 * Keeps a single OpenID Connect authorization state, loads the server configuration on demand from
 * a discovery endpoint through AppAuth, and pushes each new state to one registered listener.
 * Every public suspend method first checks whether the configuration is still missing. If it is,
 * the method runs discovery inside a coroutineScope wrapped in runCatching, so a failed fetch is
 * dropped and the method carries on with the state it already holds. The state and the
 * configuration are plain mutable fields with no locking, and all the methods share them. A
 * listener set after a change is not told about that change.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.net.Uri
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AuthenticationRepository {


    /**
     * Variabili utilizzate per mantenere traccia del currentAuthState e delle configurazioni dell'Authentication Server
     */
    private var currentServiceConfiguration: AuthorizationServiceConfiguration? = null
    /**
     * Starts as an empty AuthState with no configuration. Discovery and clearState replace it, and
     * the response-based updateToken overloads change it in place.
     */
    private var currentAuthState: AuthState = AuthState()


    /**
     * Holds one listener only, so setListener overwrites any earlier one.
     */
    private var authStateListener: AuthStateListener? = null

    fun setListener(authStateListener: AuthStateListener) {
        this.authStateListener = authStateListener
    }


    /**
     * Turns AppAuth's callback-based discovery into a suspend call. The coroutine stays suspended
     * until the callback resumes it with the configuration or with the error. The result type is
     * nullable, but any value it resumes with is non-null.
     */
    private suspend fun initialize(): AuthorizationServiceConfiguration? {
        return suspendCoroutine<AuthorizationServiceConfiguration> { continuation ->

            /**
             * Recupero della configurazione tramite l'endpoint di discovery OIDC
             */
            AuthorizationServiceConfiguration

                .fetchFromIssuer(
                    Uri.parse("https://iam.region.example/oauth2/oidcdiscovery")
                ) { serviceConfiguration, ex ->
                    if (ex != null) {
                        Timber.tag(TAG).e(ex)
                        // The exception is thrown at the suspension point, and every caller wraps
                        // initialize in runCatching, so it never leaves the public methods.
                        continuation.resumeWithException(ex)
                    }
                    /**
                     * Dopo la gestione dell'eventuale errore salviamo l'oggetto [AuthorizationServiceConfiguration] ricevuto
                     */
                    currentServiceConfiguration = serviceConfiguration

                    val serviceConfig = serviceConfiguration
                    // A fresh AuthState built from the configuration replaces any earlier state.
                    // The listener sees this reset before the caller resumes.
                    if (serviceConfig != null) {
                        /**
                         * A questo punto possiamo utilizzare l'oggetto [AuthorizationServiceConfiguration] per inizializzare un oggetto [AuthState]
                         */
                        currentAuthState = AuthState(serviceConfig)

                        /**
                         * Notifichiamo il listener [authStateListener] passando l'oggetto inizializzato all'interno del repository
                         */
                        authStateListener?.onAuthStateChanged(currentAuthState!!)

                        /**
                         * Successivamente completiamo l'operazione utilizzando il callback [continuation].
                         */
                        continuation.resume(serviceConfig)
                    }

                }
        }
    }


    suspend fun getAuthState(): AuthState {

        // Se "currentServiceConfiguration" non è ancora disponibile proviamo a inizializzarla
        // utilizzando le coroutine

        if (currentServiceConfiguration == null) {
            // When discovery fails, the configuration stays null, so the next call tries again,
            // and this call returns the empty default AuthState.
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        return currentAuthState
    }

    /**
     * Returns null when discovery failed, so callers must handle that case.
     */
    suspend fun getServiceConfiguration(): AuthorizationServiceConfiguration? {

        // Se "currentServiceConfiguration" non è ancora disponibile proviamo a inizializzarla
        // utilizzando le coroutine

        if (currentServiceConfiguration == null) {
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        return currentServiceConfiguration
    }

    /**
     * Stores the caller's object as it is and always returns true. If discovery runs first, it
     * sets and announces a fresh state, which authState then overwrites, so the listener can be
     * called twice.
     */
    suspend fun updateToken(authState: AuthState): Boolean {

        if (currentServiceConfiguration == null) {
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        // Aggiorniamo la variabile contenente lo stato
        currentAuthState = authState

        // Notifichiamo il listener del nuovo authState
        authStateListener?.onAuthStateChanged(currentAuthState!!)

        return true

    }

    suspend fun updateToken(
        response: AuthorizationResponse?,
        error: AuthorizationException?
    ): Boolean {

        if (currentServiceConfiguration == null) {
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        // Aggiorniamo la variabile contenente lo stato
        currentAuthState?.update(
            response,
            error
        )

        // The listener hears only about errors. A successful authorization response changes the
        // held state in place without notifying anyone.
        if (error != null) {
            authStateListener?.onAuthStateChanged(currentAuthState!!)
        }

        return true


    }

    /**
     * Merges a token response or an error into the held state, notifies the listener either way,
     * and returns true whatever the outcome.
     */
    suspend fun updateToken(
        response: TokenResponse?,
        error: AuthorizationException?
    ): Boolean {

        if (currentServiceConfiguration == null) {
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        currentAuthState?.update(
            response,
            error
        )
        authStateListener?.onAuthStateChanged(currentAuthState!!)

        return true

    }

    suspend fun clearState(): Boolean {

        if (currentServiceConfiguration == null) {
            runCatching {
                coroutineScope {
                    val initializationJob = async {
                        initialize()
                    }
                    initializationJob.await()
                }
            }
        }

        // Drops any tokens held before. The new state is bound to the configuration when one is
        // known and is unconfigured otherwise.
        currentAuthState = currentServiceConfiguration?.let { AuthState(it) } ?: AuthState()
        authStateListener?.onAuthStateChanged(currentAuthState!!)

        return true
    }

    /**
     * Called synchronously on whichever thread makes the change, including the thread that runs
     * the discovery callback.
     */
    interface AuthStateListener {
        fun onAuthStateChanged(authState: AuthState);
    }

    companion object {
        /**
         * Built from Class.toString, so the tag includes the "class " prefix and the package name.
         */
        private val TAG = AuthenticationRepository::class.java.toString()
    }

}

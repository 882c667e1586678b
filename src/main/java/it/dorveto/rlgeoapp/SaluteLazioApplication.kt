/*
 * Sets up the process at startup: the app language, release logging, the native library, Koin
 * dependency injection, the deletion of cached files and the loading of remote configuration. It
 * then observes the process lifecycle. When the app goes to the background, a logout runnable is
 * scheduled after forcedLogoutTimeout milliseconds, or after 20_000 ms if that value is not yet
 * known. Returning to the foreground cancels it. The configuration load writes forcedLogoutTimeout
 * and the companion's refreshTokenDuration, which the logout scheduling and other code then read.
 */
package it.dorveto.rlgeoapp

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import it.dorveto.rlgeoapp.data.dto.GeneralConfigurationDTO
import it.dorveto.rlgeoapp.di.appCoreModule
import it.dorveto.rlgeoapp.di.mappersModule
import it.dorveto.rlgeoapp.di.repositoriesModule
import it.dorveto.rlgeoapp.di.useCasesModule
import it.dorveto.rlgeoapp.di.viewModelsModule
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.FETCH_INTERVAL
import it.dorveto.rlgeoapp.extensions.moshi
import it.dorveto.rlgeoapp.logging.ReleaseTree
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import unnamed.LanguageUtils

/**
 * Classe Application che si occupa di configurare l'entità di conservazione delle dependency di Koin,
 * di caricare i binari della NDK, di attivare Timber e di preparare il logger per l'ambiente di release
 * */
class SaluteLazioApplication : Application(), LifecycleObserver {

	/**
	 * Bound to the main looper, so the posted logout runnable runs on the main thread, and
	 * removeCallbacks can cancel the same instance.
	 */
	private val handler: Handler = Handler(Looper.getMainLooper())

	/**
	 * Stays null until Koin resolves it near the end of onCreate.
	 */
	internal var authenticationManager: AuthenticationManager? = null

	/**
	 * Value in milliseconds, set once the remote configuration is collected. A background
	 * transition before then uses the 20_000 ms fallback.
	 */
	internal var forcedLogoutTimeout: Long? = null

	override fun onCreate() {
		super.onCreate()
		LanguageUtils.init(this)
		Timber.plant(ReleaseTree())
		try {
			// A load failure is only logged, and startup continues.
			System.loadLibrary("native-lib")
		} catch (e: Throwable) {
			Timber.tag(TAG).e(e)
		}
		// Koin must be started before getKoin() resolves AuthenticationManager below.
		startKoin {
			androidContext(this@SaluteLazioApplication)
			modules(
				listOf(
					appCoreModule,
					viewModelsModule,
					mappersModule,
					repositoriesModule,
					useCasesModule
				)
			)
		}
		// Both calls only launch coroutines, so onCreate does not wait for file deletion or the
		// network.
		clearCache()
		loadConfiguration()
		authenticationManager =
			this.getKoin().get(AuthenticationManager::class)
		// Registered only after authenticationManager has been assigned.
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
	}

	/**
	 * If the app returns before the delay ends, the pending logout is dropped. For example, coming
	 * back after 5 s with a 20 s timeout means no logout.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	private fun onAppInForeground() {
		// L'app non è più in background
		handler.removeCallbacks(logoutRunnable)
	}

	/**
	 * Each stop posts the runnable again, and a later start removes every pending post of it.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	private fun onAppInBackground() {
		// L'app è andata in background
		handler.postDelayed(logoutRunnable, forcedLogoutTimeout ?: FALLBACK_FORCED_LOGOUT_TIMEOUT)
	}

	/**
	 * Empties five cache subdirectories but keeps the directories themselves. The work runs on
	 * Dispatchers.IO.
	 */
	private fun clearCache() {
		ProcessLifecycleOwner.get().lifecycleScope.launch {
			withContext(Dispatchers.IO) {
				Timber.tag(TAG).d("Clearing cache")
				val bookingsDirectory = File(cacheDir, "bookings")
				if (bookingsDirectory.exists()) {
					// listFiles returns null when the path cannot be listed, and that directory is
					// then skipped. Each entry is deleted separately, so one exception does not
					// stop the rest.
					bookingsDirectory.listFiles()?.forEach { file ->
						try {
							file.deleteRecursively()
						} catch (e: java.lang.Exception) {
							Timber.tag(TAG).e(e)
						}
					}
				}
				val certificatesDirectory = File(cacheDir, "certificates")
				if (certificatesDirectory.exists()) {
					certificatesDirectory.listFiles()?.forEach { file ->
						try {
							file.deleteRecursively()
						} catch (e: java.lang.Exception) {
							Timber.tag(TAG).e(e)
						}
					}
				}
				val documentsDirectory = File(cacheDir, "documents")
				if (documentsDirectory.exists()) {
					documentsDirectory.listFiles()?.forEach { file ->
						try {
							file.deleteRecursively()
						} catch (e: java.lang.Exception) {
							Timber.tag(TAG).e(e)
						}
					}
				}
				val healthCardsDirectory = File(cacheDir, "health_cards")
				if (healthCardsDirectory.exists()) {
					healthCardsDirectory.listFiles()?.forEach { file ->
						try {
							file.deleteRecursively()
						} catch (e: java.lang.Exception) {
							Timber.tag(TAG).e(e)
						}
					}
				}
				val reportsDirectory = File(cacheDir, "reports")
				if (reportsDirectory.exists()) {
					reportsDirectory.listFiles()?.forEach { file ->
						try {
							file.deleteRecursively()
						} catch (e: java.lang.Exception) {
							Timber.tag(TAG).e(e)
						}
					}
				}
			}
			// Runs after withContext returns, back on the lifecycle scope's dispatcher.
			Timber.tag(TAG).d("Cache cleared")
		}
	}

	/**
	 * Turns the Remote Config callback chain into a suspending call. The chain applies settings,
	 * then the XML defaults, then fetchAndActivate, and each step starts only after the previous
	 * one completes.
	 */
	private fun loadConfiguration() {
		ProcessLifecycleOwner.get().lifecycleScope.launch {
			flow {
				val generalConfiguration = withContext(Dispatchers.IO) {
					async {
						suspendCoroutine<GeneralConfigurationDTO> { continuation ->
							val firebaseRemoteConfig: FirebaseRemoteConfig =
								FirebaseRemoteConfig.getInstance()
							val configSettings: FirebaseRemoteConfigSettings =
								FirebaseRemoteConfigSettings.Builder()
									.setMinimumFetchIntervalInSeconds(Long.FETCH_INTERVAL)
									.build()
							firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
								.addOnCompleteListener {
									firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
										.addOnCompleteListener {
											firebaseRemoteConfig.fetchAndActivate()
												.addOnCompleteListener { task ->
													if (task.isCanceled) return@addOnCompleteListener
													try {
														val generalConfigurationString =
															firebaseRemoteConfig.getString(
																GENERAL_CONFIGURATION
															)
														val adapter =
															moshi.adapter(
																GeneralConfigurationDTO::class.java
															)
														adapter.lenient()
														val generalConfigurationDTO =
															adapter.fromJson(generalConfigurationString)
														// fromJson gives null for a JSON null literal. The
														// resulting EmptyResultException reaches the catch
														// operator, which substitutes the defaults.
														if (generalConfigurationDTO != null) {
															continuation.resume(
																generalConfigurationDTO
															)
														} else {
															continuation.resumeWithException(
																EmptyResultException()
															)
														}
													} catch (e: Exception) {
														// The task's own exception is preferred, so a failed
														// fetch is reported as that failure rather than as
														// the parsing error.
														continuation.resumeWithException(
															task.exception ?: e
														)
													}
												}
												.addOnCanceledListener {
													Timber.tag(TAG)
														.d("Configuration retrieval canceled")
													continuation.resumeWithException(InterruptedException("Configuration retrieval canceled"))
												}
												.addOnFailureListener { exception ->
													Timber.tag(TAG).e(exception)
												}
										}
								}
						}
					}.await()
				}
				// The map step converts the value to milliseconds. For example, a remote 30
				// becomes 30_000 ms, the same unit as the fallback.
				emit(generalConfiguration)
			}.map {
				// Il timeout remoto è espresso in secondi
				GeneralConfigurationDTO(
					forcedLogoutTimeout = it.forcedLogoutTimeout * 1000L,
					refreshTokenDuration = it.refreshTokenDuration
				)
			}.catch { e ->
				Timber.tag(TAG).e(e)
				// Any upstream failure, including cancellation, is replaced by the defaults. The
				// 20_000 is already in milliseconds and is not multiplied.
				emit(
					GeneralConfigurationDTO(
						forcedLogoutTimeout = FALLBACK_FORCED_LOGOUT_TIMEOUT,
						refreshTokenDuration = DEFAULT_REFRESH_TOKEN_DURATION
					)
				)
			}.flowOn(Dispatchers.Default).collect {
				// These writes update the shared state that onAppInBackground and the companion's
				// readers use.
				forcedLogoutTimeout = it.forcedLogoutTimeout
				refreshTokenDuration = it.refreshTokenDuration
			}
			Timber.tag(TAG).d("Configuration retrieved")
		}
	}

	/**
	 * Launches a coroutine so the authentication calls run on Dispatchers.IO rather than on the
	 * main thread that executes the runnable.
	 */
	private val logoutRunnable = Runnable {
		Timber.tag(TAG).d("Clean-up session")
		ProcessLifecycleOwner.get().lifecycleScope.launch {
			flow {
				val authenticationManager = withContext(Dispatchers.IO) {
					async {
						authenticationManager?.let {
							// The double negation is true exactly when isAuthorized is true. Only
							// an authorized state is cleared and marked as requiring
							// authentication. Otherwise the manager is returned unchanged.
							if (!it.getAuthState().isAuthorized.not()) {
								it.clearState()
								it.updateAuthenticationRequired(true)
								it
							} else {
								it
							}
						}
					}.await()
				}
				// The result is null only when the authenticationManager field is null, and that
				// case is reported as an Error.
				if (authenticationManager != null) {
					emit(Response.Success(authenticationManager))
				} else {
					emit(
						Response.Error(
							errorMessage = "Failing clearing auth state",
							exception = Exception("Failing clearing auth state")
						)
					)
				}
			}.catch { e ->
				emit(Response.Error(errorMessage = e.message ?: "Unknown error", exception = e))
			}.flowOn(Dispatchers.Default).collect { response ->
				when (response) {
					is Response.Success -> Timber.tag(TAG).d("User state cleared")
					is Response.Error -> response.exception?.let {
						// The exception is logged if present; otherwise the error message is
						// logged.
						Timber.tag(TAG).e(it)
					} ?: Timber.tag(TAG).e(response.errorMessage)

					else -> Unit
				}
			}
		}
	}

	companion object {
		/**
		 * Class.toString() includes the "class " prefix before the qualified name.
		 */
		internal val TAG: String = SaluteLazioApplication::class.java.toString()

		private const val GENERAL_CONFIGURATION = "general_configuration"

		/**
		 * Milliseconds, that is 20 seconds. Used when no remote value is available.
		 */
		private const val FALLBACK_FORCED_LOGOUT_TIMEOUT = 20_000L
		private const val DEFAULT_REFRESH_TOKEN_DURATION = 30

		/**
		 * A process-wide mutable value. Readers see 30 until the remote configuration is
		 * collected, and the fallback also sets 30.
		 */
		var refreshTokenDuration: Int = DEFAULT_REFRESH_TOKEN_DURATION
	}
}

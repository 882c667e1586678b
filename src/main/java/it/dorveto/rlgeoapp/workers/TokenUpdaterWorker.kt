/*
 * Runs as a WorkManager coroutine job that registers the current messaging token on the server in
 * place of the saved one. It reads the token from notificationTokenFlow, compares it with the one
 * saved under TOKEN_KEY, calls updateDeviceToken only when both exist and differ, and saves the
 * new token only after success. Scheduling replaces any pending run and requires a connected
 * network, and every failure path ends in Result.retry().
 */
package it.dorveto.rlgeoapp.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import it.dorveto.rlgeoapp.data.repositories.AppDataRepository
import it.dorveto.rlgeoapp.data.repositories.PreferencesRepository
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.NotificationsUseCase
import it.dorveto.rlgeoapp.domain.usecases.notificationTokenFlow
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Sends a new messaging token to the notifications server in place of the one saved before, when
 * the device is online; a failed send is retried by WorkManager. Scheduled from
 * NotificationMessagingService.onNewToken.
 */
class TokenUpdaterWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val notificationsUseCase by inject<NotificationsUseCase>()
    private val appDataRepository by inject<AppDataRepository>()

    override suspend fun doWork(): Result {
        return try {
            // Only a Success value yields a token. Any other first emission is retried instead of
            // treated as done.
            val newToken = (notificationTokenFlow().first() as? Response.Success)?.data ?: return Result.retry()
            val oldToken = appDataRepository.get(TOKEN_KEY)
            // With no token sent before there is nothing to replace on the server: the new one is
            // only saved.
            if (oldToken != null && oldToken != newToken) {
                // On failure the new token is not saved, so the retry finds the same old token and
                // sends the same replacement again.
                if (notificationsUseCase.updateDeviceToken(newToken, oldToken) !is Response.Success) {
                    return Result.retry()
                }
            }
            // Reached when the server accepted the change, when no token was saved before, or when
            // the token is unchanged; the last case only re-saves it.
            appDataRepository.set(TOKEN_KEY, newToken)
            Result.success()
        } catch (e: Exception) {
            // Any exception, including one from the flow or the repository, is logged and retried
            // rather than failing the work.
            Timber.tag(TAG).e(e)
            Result.retry()
        }
    }

    companion object {
        /**
         * Class.toString() yields "class " followed by the qualified name, and that string is used
         * as the log tag.
         */
        private val TAG = TokenUpdaterWorker::class.java.toString()
        private const val WORK_NAME = "token_updater"
        /**
         * Wraps AppDataRepository's own token key, so the worker reads and writes the same entry
         * as the repository.
         */
        private val TOKEN_KEY = PreferencesRepository.Key<String>(AppDataRepository.TOKEN_KEY)

        /**
         * A newer token replaces a pending update, so only the latest token is sent.
         */
        fun scheduleWork(context: Context) {
            val request = OneTimeWorkRequestBuilder<TokenUpdaterWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // REPLACE cancels a pending run under the same name. A burst of new tokens therefore
            // ends in one run, which reads the latest token.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}

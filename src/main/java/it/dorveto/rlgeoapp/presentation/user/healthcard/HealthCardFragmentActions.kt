/*
 * Gives HealthCardFragment its dialog button actions and coroutine blocks. Each action has the
 * `(DialogInterface, Int) -> Unit` type of a dialog click handler and is an instance of one of the
 * listener classes, built from the fragment or the activity. reloginBlock chains a token refresh
 * into loadHealthCardAfterAuth, inside a job bound to the fragment's view lifecycle.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import net.openid.appauth.AuthorizationException

/*
 * Dialog actions and coroutine blocks that HealthCardFragment hands to its dialogs and jobs, each
 * built from the listener classes beside it.
 */

/** ASUR cumulative-scenario error: retry the load, or leave the screen. */
internal fun HealthCardFragment.asurErrorPositive(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    ReloadHealthCardListener(this)

/**
 * Negative button of the ASUR error dialog.
 */
internal fun HealthCardFragment.asurErrorNegative(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    NavigateBackListener(this)

/** "No result" error: retry the load, or leave the screen. */
internal fun HealthCardFragment.emptyResultPositive(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    ReloadHealthCardListener2(this)

/**
 * Negative button of the "no result" dialog.
 */
internal fun HealthCardFragment.emptyResultNegative(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    NavigateBackListener2(this)

/** Any other error: retry the load (or close the activity when finish is set), or leave the screen. */
internal fun HealthCardFragment.genericErrorPositive(activity: FragmentActivity, finish: Boolean): (DialogInterface, Int) -> Unit =
    if (finish) HealthCardDialogFinishListener(activity) else ReloadHealthCardListener3(this)

/**
 * Negative button of the generic error dialog, used whatever the positive button does.
 */
internal fun HealthCardFragment.genericErrorNegative(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    NavigateBackListener3(this)

/** A service error with no way to retry closes the activity. */
internal fun HealthCardFragment.genericErrorOkAction(activity: FragmentActivity): (DialogInterface, Int) -> Unit =
    HealthCardDialogFinishListener(activity)

/** The token refresh failed for a reason other than an invalid grant. */
internal fun HealthCardFragment.healthCardLoadFailure() = showServerErrorDialog()

/** With no app to share the image with, the dialog only closes. */
internal val HealthCardFragment.shareNoActivityAction: (DialogInterface, Int) -> Unit
    get() = NoOpDialogListener

/**
 * After a 401 the tokens are refreshed and the card is loaded again with the new token, offering
 * to save it when it changed.
 */
internal fun HealthCardFragment.reloginBlock(): suspend CoroutineScope.() -> Unit = {
    userViewModel?.also { model ->
        val authState = model.getAuthState()
        // Read before the refresh so loadHealthCardAfterAuth can compare it with the token the
        // refresh returns.
        val oldAuth = authState.accessToken
        // With no user model or no authorization service, the block does nothing.
        model.authorizationService?.also { service ->
            authState.performActionWithFreshTokens(service) { newAuth, _, exception ->
                job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                    // this@reloginBlock is the fragment. The job runs only while a view exists,
                    // waits until it is resumed, and replaces the fragment's job.
                    loadHealthCardAfterAuth(this@reloginBlock, model, oldAuth, newAuth, exception)
                }
            }
        }
    }
}

/** Writes the shown card to the cache folder; an empty path when it could not be written. */
internal fun shareCurrentImagePathBlock(fragment: HealthCardFragment): suspend CoroutineScope.() -> String = {
    savePathCache(fragment) ?: ""
}

/** Callback of the save-token prompt offered in onResume: the interrupted load goes on. */
internal fun HealthCardFragment.saveTokenCallback(): (String?, AuthorizationException?) -> Unit =
    HealthCardResumeCallback(this)

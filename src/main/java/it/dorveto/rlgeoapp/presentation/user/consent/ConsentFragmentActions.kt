/*
 * Holds two helpers for the consent management fragment: one reloads the consent after an
 * unauthorized response, the other shows the error dialog for a failed update.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import androidx.lifecycle.lifecycleScope

/**
 * After a 401 the tokens are refreshed and the consent is loaded again with the new token (offering
 * to save it when it changed).
 */
internal suspend fun reloadAfterUnauthorized(fragment: HealthRecordsConsentManagementFragment) {
    val model = fragment.userViewModel
    val authState = model.getAuthState()
    // Read before the refresh so LoadConsentCoroutine can compare it with the token the refresh
    // hands back.
    val oldAccessToken = authState.accessToken
    // If the model has no authorization service, nothing is refreshed and no reload job is
    // started.
    model.authorizationService?.also { service ->
        authState.performActionWithFreshTokens(service) { accessToken, _, exception ->
            fragment.job = fragment.viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                LoadConsentCoroutine(fragment, model, oldAccessToken, accessToken, exception).run()
            }
        }
    }
}

/**
 * The consent update failed: the server error dialog puts the switch back.
 */
internal fun showUpdateErrorDialog(fragment: HealthRecordsConsentManagementFragment) =
    ConsentErrorDialogAction(fragment).run()

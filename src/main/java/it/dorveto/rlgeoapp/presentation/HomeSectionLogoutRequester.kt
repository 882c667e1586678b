package it.dorveto.rlgeoapp.presentation

/** Logout requester used to perform the logout action. */
private class HomeSectionLogoutRequester(private val activity: MainActivity) {

    /** Performs a logout request on the [HomeSectionViewModel]. */
    suspend fun logout() {

        // With no view model present, neither the signal nor the logout request is made.
        activity.homeSectionViewModel?.run {

            // The logout request is signalled first, then the logout itself is requested.
            signalLogoutRequest()
            requestLogout()

        }

    }

}

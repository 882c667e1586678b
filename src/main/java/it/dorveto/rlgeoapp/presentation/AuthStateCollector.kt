/*
 * Mirrors each emitted AuthState onto the activity's header: the authorized flag is always
 * updated, while the logout and login buttons are toggled only away from the home fragment.
 */
package it.dorveto.rlgeoapp.presentation

import android.view.View
import it.dorveto.rlgeoapp.presentation.home.HomeFragment
import kotlinx.coroutines.flow.FlowCollector
import net.openid.appauth.AuthState

/** Updates the header login and logout buttons according to the emitted [AuthState]. */
internal class AuthStateCollector(private val activity: MainActivity) : FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        // If the binding is null, every update below is skipped.
        val header = activity.binding?.saluteLazioHeader
        header?.authorized = value.isAuthorized
        // Compares against Class.toString(), so currentFragment must hold that same "class …"
        // form; on the home fragment both buttons keep their previous visibility.
        activity.takeIf { it.currentFragment != HomeFragment::class.java.toString() }?.run {
            if (value.isAuthorized) {
                activity.binding?.saluteLazioHeader?.esci?.visibility = View.VISIBLE
                activity.binding?.saluteLazioHeader?.accedi?.visibility = View.GONE
            } else {
                activity.binding?.saluteLazioHeader?.esci?.visibility = View.GONE
                activity.binding?.saluteLazioHeader?.accedi?.visibility = View.VISIBLE
            }
        }
    }
}

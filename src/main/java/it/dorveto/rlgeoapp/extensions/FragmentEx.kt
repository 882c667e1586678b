/*
 * Fragment helpers for dialing a number, sharing text, going back and swapping the fragment shown
 * in a container.
 */
package it.dorveto.rlgeoapp.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import it.dorveto.rlgeoapp.R
import timber.log.Timber

/**
 * Opens the dialer with the number filled in; the user places the call. With no dialer, nothing
 * happens.
 */
fun Fragment.startCall(phoneNumber: String?) {
    if (phoneNumber.isNullOrBlank()) return
    try {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}

fun Fragment.share(text: String, title: String, subject: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // The chooser shows the app picker under title each time, even when the user has set a default
    // app for sharing text.
    startActivity(Intent.createChooser(intent, title))
}

/**
 * Goes back as the system back button does: pops the back stack, or closes the activity.
 */
fun Fragment.navigateBack() {
    // Goes through the dispatcher, so back callbacks registered by fragments run first, as they do
    // for the system button.
    activity?.onBackPressedDispatcher?.onBackPressed()
}

/**
 * Replaces this fragment in the main container; the replaced one is not kept on the back stack.
 */
fun Fragment.navigateTo(
    fragment: Fragment,
    fragmentTag: String,
    withAnimation: Boolean = true,
    container: Int = R.id.navHostFragment
) {
    parentFragmentManager.beginTransaction().apply {
        if (withAnimation) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        // replace removes every fragment in container and adds this one under fragmentTag, by
        // which it can be found later; commit is scheduled, so the swap appears after this call
        // returns.
        replace(container, fragment, fragmentTag)
    }.commit()
}

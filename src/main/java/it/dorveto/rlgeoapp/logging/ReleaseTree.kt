/*
 * A Timber tree for release builds. It drops debug and info logs and sends assert messages to
 * Log.wtf. Throwables go to Crashlytics instead of logcat, and everything else is printed.
 */
package it.dorveto.rlgeoapp.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (Log.DEBUG == priority || Log.INFO == priority) return

        if (Log.ASSERT == priority) {
            Log.wtf(tag, message)
            return
        }

        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
        if (t == null) {
            Log.println(priority, tag, message)
        }
    }
}

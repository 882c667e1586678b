/*
 * A click listener that drops clicks arriving within a set interval of the last accepted one.
 */
package it.dorveto.rlgeoapp.extensions

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the interval has passed since the last one it passed, so a double tap
 * does not start an action twice.
 */
class SafeClickListener(
    private val intervalMillis: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // With the default 1000: clicks at 0, 600 and 1200 ms run the action at 0 and 1200; the
        // dropped click at 600 does not reset the timer. elapsedRealtime is not moved by clock
        // changes.
        if (lastClickTime?.let { now - it < intervalMillis } == true) return
        lastClickTime = now
        onSafeClick(v)
    }
}

/*
 * Maps a boolean to VISIBLE or GONE, and wraps click handlers in SafeClickListener with a default
 * 1000 ms interval.
 */
package it.dorveto.rlgeoapp.extensions

import android.view.View

fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setSafeOnClickListener(intervalMillis: Int = 1000, onSafeClick: (View) -> Unit) {
    this.setOnClickListener(SafeClickListener(intervalMillis) { onSafeClick(it) })
}

/*
 * Turns off error display and drops its text, leaving no error shown.
 */
package it.dorveto.rlgeoapp.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearError() {
    isErrorEnabled = false
    error = null
}

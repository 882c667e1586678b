/*
 * Adapts an error-code callback to MainActivity.onErrorAction, discarding the code it receives.
 */
package it.dorveto.rlgeoapp.presentation

internal class ErrorActionHandler(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        activity.onErrorAction()
    }
}

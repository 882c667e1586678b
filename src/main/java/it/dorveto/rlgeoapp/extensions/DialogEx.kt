/*
 * Builds and shows AlertDialogs, returning the shown dialog so callers can dismiss it later. Every
 * variant wraps its button actions, so a null action still leaves a working button that simply
 * closes the dialog. The resource-based error variant without an icon forwards to the one with an
 * icon, passing the standard error icon and no override texts. The String-based error variant
 * takes texts that arrived with an error, and Kotlin picks it over the resource variants when two
 * String arguments are passed.
 */
package it.dorveto.rlgeoapp.extensions

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import it.dorveto.rlgeoapp.R

/**
 * One-button dialog, shown at once; the callback runs when the button is pressed. A title or message text, when
 * given, is shown instead of the resource.
 */
fun Context.showNeutralDialog(
    @DrawableRes icon: Int?,
    @StringRes title: Int,
    @StringRes message: Int,
    titleText: String? = null,
    messageText: String? = null,
    @StringRes buttonText: Int = R.string.ok_button,
    cancelable: Boolean = true,
    callback: ((DialogInterface, Int) -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this)
    .apply { icon?.let { setIcon(it) } }
    .setTitle(titleText ?: getString(title))
    .setMessage(messageText ?: getString(message))
    .setCancelable(cancelable)
    .setNeutralButton(buttonText) { dialog, which -> callback?.invoke(dialog, which) }
    .show()

/**
 * Error dialog with a retry (positive) and a cancel (negative) button.
 */
fun Context.showErrorDialog(
    @StringRes title: Int = R.string.generic_error_title,
    @StringRes message: Int = R.string.generic_error_message,
    @StringRes positiveButtonText: Int = R.string.retry_button,
    @StringRes negativeButtonText: Int = R.string.cancel_button,
    cancelable: Boolean = true,
    positiveAction: ((DialogInterface, Int) -> Unit)? = null,
    negativeAction: ((DialogInterface, Int) -> Unit)? = null
): AlertDialog = showErrorDialog(
    R.drawable.ic_error_outline, title, message, null, null,
    positiveButtonText, negativeButtonText, cancelable, positiveAction, negativeAction
)

/**
 * Error dialog with its own icon; a title or message text, when given, is shown instead of the resource.
 */
fun Context.showErrorDialog(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes message: Int,
    titleText: String? = null,
    messageText: String? = null,
    @StringRes positiveButtonText: Int = R.string.retry_button,
    @StringRes negativeButtonText: Int = R.string.cancel_button,
    cancelable: Boolean = true,
    positiveAction: ((DialogInterface, Int) -> Unit)? = null,
    negativeAction: ((DialogInterface, Int) -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this)
    .setIcon(icon)
    .setTitle(titleText ?: getString(title))
    .setMessage(messageText ?: getString(message))
    .setCancelable(cancelable)
    .setPositiveButton(positiveButtonText) { dialog, which -> positiveAction?.invoke(dialog, which) }
    .setNegativeButton(negativeButtonText) { dialog, which -> negativeAction?.invoke(dialog, which) }
    .show()

/**
 * Not cancelable, so back or a tap outside cannot close it; only the button does, which then runs
 * the callback. It uses the error icon, the no-connection title and message, and the default OK
 * button text.
 */
fun Context.showMissingConnectionDialog(callback: ((DialogInterface, Int) -> Unit)? = null): AlertDialog =
    showNeutralDialog(
        R.drawable.ic_error_outline,
        R.string.no_connection_error_title,
        R.string.no_connection_error_message,
        cancelable = false,
        callback = callback
    )

/**
 * Error dialog with texts that came with the error (a server's title and detail); null texts are
 * left out.
 */
fun Context.showErrorDialog(
    title: String?,
    message: String?,
    @StringRes positiveButtonText: Int = R.string.retry_button,
    @StringRes negativeButtonText: Int = R.string.cancel_button,
    cancelable: Boolean = true,
    positiveAction: ((DialogInterface, Int) -> Unit)? = null,
    negativeAction: ((DialogInterface, Int) -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this)
    .setIcon(R.drawable.ic_error_outline)
    .setTitle(title)
    .setMessage(message)
    .setCancelable(cancelable)
    .setPositiveButton(positiveButtonText) { dialog, which -> positiveAction?.invoke(dialog, which) }
    .setNegativeButton(negativeButtonText) { dialog, which -> negativeAction?.invoke(dialog, which) }
    .show()

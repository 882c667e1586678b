/*
 * Starts WebViewActivity through its newIntent factory, after dropping a null or blank url so no
 * screen opens without a page.
 */
package it.dorveto.rlgeoapp.extensions

import android.content.Context
import it.dorveto.rlgeoapp.presentation.web.WebViewActivity

/**
 * Opens the page in the app's own web view, with the title in its bar.
 */
fun Context.openInternalBrowser(url: String?, title: String?) {
    if (url.isNullOrBlank()) return
    startActivity(WebViewActivity.newIntent(this, url, title))
}

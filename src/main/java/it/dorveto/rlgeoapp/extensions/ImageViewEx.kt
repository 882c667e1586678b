/*
 * Loads an image from a URL into an ImageView on a plain background thread and sets the result on
 * the UI thread through post.
 */
package it.dorveto.rlgeoapp.extensions

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.net.URL
import timber.log.Timber

/**
 * Downloads the image off the main thread and shows it; on failure the fallback drawable, if any,
 * is shown instead.
 */
fun ImageView.loadFromUrl(url: String?, @DrawableRes fallback: Int? = null) {
    // A null or blank url shows the fallback at once, with no thread started.
    if (url.isNullOrBlank()) {
        fallback?.let { setImageResource(it) }
        return
    }
    Thread {
        val bitmap = try {
            // use closes the stream even when decoding throws; decodeStream returns null for data
            // that is not an image, which also leads to the fallback.
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        // post runs the view update on the UI thread; with neither a bitmap nor a fallback the
        // view keeps its current image.
        post {
            when {
                bitmap != null -> setImageBitmap(bitmap)
                fallback != null -> setImageResource(fallback)
            }
        }
    }.start()
}

package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.graphics.Bitmap

import it.dorveto.rlgeoapp.domain.models.HealthCardDetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Starts an async job that builds the front image of the health card.
 *
 * @see [buildImage]
 *
 * @param scope The [CoroutineScope] in which the job is started.
 * @param healthCardDetail An object containing the content of the card
 * @return A [Deferred] that represents a promise for a result of type [Bitmap]
 */
internal fun HealthCardFragment.frontBitmapDeferred(
    scope: CoroutineScope,
    healthCardDetail: HealthCardDetail
): Deferred<Bitmap?> = scope.async {
    // The second argument 0 selects the front side in buildImage; the rear job passes 1. The job
    // runs on the scope's dispatcher, not a background one.
    buildImage(healthCardDetail, 0)
}

package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.graphics.Bitmap

import it.dorveto.rlgeoapp.domain.models.HealthCardDetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Starts an async job that builds the rear image of the health card.
 *
 * @see [buildImage]
 *
 * @param scope The [CoroutineScope] in which the job is started.
 * @param healthCardDetail An object containing the content of the card
 * @return A [Deferred] that represents a promise for a result of type [Bitmap]
 */
internal fun HealthCardFragment.rearBitmapDeferred(
    scope: CoroutineScope,
    healthCardDetail: HealthCardDetail
): Deferred<Bitmap?> = scope.async {
    // The second argument 1 selects the rear side in buildImage; the front job passes 0.
    // Cancelling the scope cancels this job too.
    buildImage(healthCardDetail, 1)
}

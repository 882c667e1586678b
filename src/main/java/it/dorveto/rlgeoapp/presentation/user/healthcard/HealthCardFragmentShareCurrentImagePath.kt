/*
 * Starts a coroutine in the receiver scope that runs the block built for the given fragment and
 * returns its deferred string result.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.shareCurrentImagePath(
    fragment: HealthCardFragment
): Deferred<String> = async(block = shareCurrentImagePathBlock(fragment))

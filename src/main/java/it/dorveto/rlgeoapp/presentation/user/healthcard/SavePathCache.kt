/*
 * Suspending shortcut that runs the fragment's saveCache and returns its result.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

internal suspend fun savePathCache(fragment: HealthCardFragment) = fragment.saveCache()

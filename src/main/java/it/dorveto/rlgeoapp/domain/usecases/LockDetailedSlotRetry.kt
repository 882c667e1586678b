/*
 * Returns true for every throwable except a CovidVaccineLockException.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.exceptions.CovidVaccineLockException

internal val lockRetryPredicate: (suspend (Throwable) -> Boolean) = { error ->
    error !is CovidVaccineLockException
}

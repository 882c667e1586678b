/*
 * Orders booked data by parsedDate in milliseconds, earliest first, casting both items to
 * CovidVaccineBookedData.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData

private class ParsedDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
        (o1 as CovidVaccineBookedData).parsedDate.timeInMillis,
        (o2 as CovidVaccineBookedData).parsedDate.timeInMillis
    )
}

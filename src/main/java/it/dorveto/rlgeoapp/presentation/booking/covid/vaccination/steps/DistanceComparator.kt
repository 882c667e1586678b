/*
 * Orders CovidVaccinePdS items by ascending distance via compareValues; passing any other element
 * type makes the cast throw ClassCastException.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import java.util.Comparator
import kotlin.comparisons.compareValues

class DistanceComparator<T> : Comparator<T> {

    override fun compare(pds1: T, pds2: T): Int =
        compareValues((pds1 as CovidVaccinePdS).distance, (pds2 as CovidVaccinePdS).distance)
}

/*
 * Orders items by the id of AslFilter; each argument is cast, so passing any other element type
 * throws ClassCastException.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import it.dorveto.rlgeoapp.domain.models.AslFilter
import java.util.Comparator
import kotlin.comparisons.compareValues

class AslIdComparator<T> : Comparator<T> {

    override fun compare(asl1: T, asl2: T): Int =
        compareValues((asl1 as AslFilter).id, (asl2 as AslFilter).id)

}

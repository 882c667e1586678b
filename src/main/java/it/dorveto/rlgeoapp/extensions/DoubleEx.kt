package it.dorveto.rlgeoapp.extensions

import java.util.Locale

/**
 * The inverse of fromFederFarmaValue: two integral digits then the decimals, with no separator, so
 * 4.5 becomes "04500000" and 41.9 becomes "41900000".
 */
fun Double.toFederFarmaValue(): String = String.format(Locale.US, "%09.6f", this).replace(".", "")

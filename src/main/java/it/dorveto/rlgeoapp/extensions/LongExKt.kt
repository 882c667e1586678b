package it.dorveto.rlgeoapp.extensions

/**
 * Twenty minutes expressed in seconds: 20 * 60 = 1200.
 */
val Long.Companion.FETCH_INTERVAL get() = 20 * 60L

val Long.Companion.RETRY_COUNT get() = 2L

val Long.Companion.AUTHENTICATION_ERROR_DELAY get() = 500L

/**
 * @receiver Long Il param è rappresentato in numero di secondi
 * @return String?
 * La stringa ritornata è il tempo in minuti oppure ore e minuti
 * null se il receiver è null
 */
fun Long?.asTravelTime(): String? {
    return this?.let { durationInSeconds ->
        if (3600 > durationInSeconds)
            // Integer division drops leftover seconds, so 59 seconds prints "0m" and 3599 prints
            // "59m".
            String.format("%dm", durationInSeconds / 60)
        else
            String.format("%dh %dm", durationInSeconds / 3600, durationInSeconds % 3600 / 60)
    }
}

/**
 * @receiver[Long] un numero in metri
 * @return [String] un numero in metri o in chilometri
 *
 */
fun Long?.asDistance(): String? {
    return this?.let { distance ->
        if (distance > 1000) {
            String.format("%.2fkm", (distance.toDouble() / 1000))
        } else {
            "${distance}m"
        }
    }
}

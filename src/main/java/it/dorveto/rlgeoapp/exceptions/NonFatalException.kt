/*
 * Base for errors that are reported but do not stop the app, carrying an optional map of extra
 * string values for the report.
 */
package it.dorveto.rlgeoapp.exceptions

/**
 * Logged but not fatal; extra key/value data can be attached for the crash report.
 */
open class NonFatalException(override val message: String? = null) : Exception(message) {
    var additionalData: Map<String, String?>? = null
        /**
         * JvmName renames this setter so it does not clash with setAdditionalData below, which has
         * the same JVM signature; Java callers see putAdditionalData for the nullable form.
         */
        @JvmName("putAdditionalData") set

    fun setAdditionalData(additionalData: Map<String, String?>) {
        this.additionalData = additionalData
    }
}

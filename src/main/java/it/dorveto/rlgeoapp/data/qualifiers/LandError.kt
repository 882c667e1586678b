/*
 * Declares a Moshi JSON qualifier annotation, retained at runtime so Moshi can find it.
 */
package it.dorveto.rlgeoapp.data.qualifiers

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LandError

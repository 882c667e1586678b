/*
 * Sealed root type whose subclasses must share this package and module.
 */
package it.dorveto.rlgeoapp.data.dto

sealed class NewsDTO

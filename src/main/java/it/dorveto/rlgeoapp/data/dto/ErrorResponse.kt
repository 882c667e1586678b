/*
 * Lets the error body types share one errorMessage text.
 */
package it.dorveto.rlgeoapp.data.dto

/**
 * Because the class is sealed, subclasses must stay in this package and module.
 */
sealed class ErrorResponse {
    abstract val errorMessage: String
}

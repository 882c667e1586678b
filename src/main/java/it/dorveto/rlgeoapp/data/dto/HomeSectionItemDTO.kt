/*
 * Sealed base type so that home section DTOs can be matched exhaustively.
 */
package it.dorveto.rlgeoapp.data.dto

sealed class HomeSectionItemDTO

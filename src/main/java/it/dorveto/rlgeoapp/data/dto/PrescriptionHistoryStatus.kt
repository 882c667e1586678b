/*
 * Status codes carried as integers in value rather than by ordinal.
 */
package it.dorveto.rlgeoapp.data.dto

/**
 * BOOKED is 1 and CANCELED is 2, while their ordinals are 0 and 1.
 */
enum class PrescriptionHistoryStatus(val value: Int) { BOOKED(1), CANCELED(2) }

/*
 * Groups ten nullable FasciaOraria slots, one Mattina and one Pomeriggio pair for each day name
 * from lunedi to venerdi.
 */
package it.dorveto.rlgeoapp.data.dto

/**
 * A null slot means that half-day has no FasciaOraria; the class has no fields beyond venerdi.
 */
data class OrariAmbulatorioDto(
    val lunediMattina: FasciaOraria?,
    val lunediPomeriggio: FasciaOraria?,
    val martediMattina: FasciaOraria?,
    val martediPomeriggio: FasciaOraria?,
    val mercolediMattina: FasciaOraria?,
    val mercolediPomeriggio: FasciaOraria?,
    val giovediMattina: FasciaOraria?,
    val giovediPomeriggio: FasciaOraria?,
    val venerdiMattina: FasciaOraria?,
    val venerdiPomeriggio: FasciaOraria?,
)

/*
 * Declares a Koin module that binds 23 mapper classes as application-wide singletons, so other
 * components can obtain them by type instead of constructing them. Each definition calls a
 * no-argument constructor, so no mapper depends on another Koin definition and the order of the
 * lines does not matter.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.mappers.AuthorizationMapper
import it.dorveto.rlgeoapp.domain.mappers.BreastCentersMapper
import it.dorveto.rlgeoapp.domain.mappers.ContattiMapper
import it.dorveto.rlgeoapp.domain.mappers.CovidVaccinePatientMapper
import it.dorveto.rlgeoapp.domain.mappers.CovidVaccinePdSMapper
import it.dorveto.rlgeoapp.domain.mappers.DriveInBookingMapper
import it.dorveto.rlgeoapp.domain.mappers.DriveInMapper
import it.dorveto.rlgeoapp.domain.mappers.DriveInPatientMapper
import it.dorveto.rlgeoapp.domain.mappers.DrugStoreMapper
import it.dorveto.rlgeoapp.domain.mappers.EmergencyHospitalMapper
import it.dorveto.rlgeoapp.domain.mappers.EmergencyHospitalPatientStatusMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthCardCenterMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthCardMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthHousesMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthRecordMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthRecordsFilterMapper
import it.dorveto.rlgeoapp.domain.mappers.HomeMenuMapper
import it.dorveto.rlgeoapp.domain.mappers.InfoPageMapper
import it.dorveto.rlgeoapp.domain.mappers.OrdinaryVaccinationCenterMapper
import it.dorveto.rlgeoapp.domain.mappers.PediatricCareCentersMapper
import it.dorveto.rlgeoapp.domain.mappers.PrescriptionMapper
import it.dorveto.rlgeoapp.domain.mappers.PrimaryCareCentersMapper
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentPatientMapper
import org.koin.dsl.module

/**
 * This value only describes the bindings; it has to be passed to Koin's modules list at startup,
 * or any request for one of these mappers fails with a missing-definition error.
 */
val mappersModule = module {
    // With single, Koin builds the instance lazily on first resolution and hands that same object
    // to every later consumer, so any state a mapper holds is shared.
    single { InfoPageMapper() }
    single { HomeMenuMapper() }
    single { DriveInMapper() }
    single { DriveInPatientMapper() }
    single { PrescriptionMapper() }
    single { DriveInBookingMapper() }
    single { BreastCentersMapper() }
    single { PediatricCareCentersMapper() }
    single { PrimaryCareCentersMapper() }
    single { OrdinaryVaccinationCenterMapper() }
    single { HealthHousesMapper() }
    single { HealthCardCenterMapper() }
    single { DrugStoreMapper() }
    single { CovidVaccinePatientMapper() }
    single { CovidVaccinePdSMapper() }
    single { HealthRecordMapper() }
    single { HealthCardMapper() }
    single { AuthorizationMapper() }
    single { EmergencyHospitalPatientStatusMapper() }
    single { HealthRecordsFilterMapper() }
    single { EmergencyHospitalMapper() }
    // This mapper lives in the presentation booking package rather than domain.mappers but is
    // resolved the same way.
    single { BookCovidAppointmentPatientMapper() }
    single { ContattiMapper() }
}

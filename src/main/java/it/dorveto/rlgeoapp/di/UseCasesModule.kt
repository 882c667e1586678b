/*
 * Gathers the use case definitions into one Koin module and binds each one to its interface type
 * as a singleton. Koin stores the definitions when the module is loaded. It runs a definition only
 * the first time its type is requested, and every consumer then shares that instance. Because
 * get() inside a definition resolves at that moment, the order of the single calls below does not
 * matter. Every type a definition asks for must still be registered in some loaded module.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.BootUseCase
import it.dorveto.rlgeoapp.domain.usecases.BreastCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.ContattiUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineBookingUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineCertificateUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccinePdSUseCase
import it.dorveto.rlgeoapp.domain.usecases.DirectionsUseCase
import it.dorveto.rlgeoapp.domain.usecases.DriveInBookingUseCase
import it.dorveto.rlgeoapp.domain.usecases.DriveInUseCase
import it.dorveto.rlgeoapp.domain.usecases.DrugStoreUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalPatientUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalsUseCase
import it.dorveto.rlgeoapp.domain.usecases.EmergencyMedicalServicesUseCase
import it.dorveto.rlgeoapp.domain.usecases.GeoCodingUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthCardCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthHousesUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthReportUseCase
import it.dorveto.rlgeoapp.domain.usecases.HomeUseCase
import it.dorveto.rlgeoapp.domain.usecases.InfoPageUseCase
import it.dorveto.rlgeoapp.domain.usecases.NotificationsUseCase
import it.dorveto.rlgeoapp.domain.usecases.OrdinaryVaccinationCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.PediatricCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.PrimaryCareCentersUseCase
import it.dorveto.rlgeoapp.domain.usecases.UserUseCase
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The explicit type argument of single sets the binding key, so consumers must ask for the
 * interface, not the Impl class.
 */
val useCasesModule: Module = module {

    single<BootUseCase>(definition = bootUseCaseDefinition)

    single<NotificationsUseCase>(definition = notificationsUseCaseDefinition)

    // UserUseCaseImpl asks for an AuthenticationManager, which is registered further down; lazy
    // resolution lets that binding come later.
    single<UserUseCase>(definition = userUseCaseDefinition)

    // This shared geocoding instance is injected into the emergency services use case and into
    // every center use case.
    single<GeoCodingUseCase>(definition = geoCodingUseCaseDefinition)

    // Koin keys bindings by class, and type arguments are erased, so get() returns this one
    // star-projected instance for a DirectionsUseCase of any type argument, such as the one each
    // center use case receives.
    single<DirectionsUseCase<*>>(definition = directionsUseCaseDefinition)

    single<EmergencyMedicalServicesUseCase>(definition = emergencyMedicalServicesUseCaseDefinition)

    single<BreastCentersUseCase>(definition = breastCentersUseCaseDefinition)

    single<PediatricCentersUseCase>(definition = pediatricCentersUseCaseDefinition)

    single<PrimaryCareCentersUseCase>(definition = primaryCareCentersUseCaseDefinition)

    single<HealthHousesUseCase>(definition = healthHousesUseCaseDefinition)

    single<OrdinaryVaccinationCentersUseCase>(definition = ordinaryVaccinationCentersUseCaseDefinition)

    single<HealthCardCentersUseCase>(definition = healthCardCentersUseCaseDefinition)

    single<ContattiUseCase>(definition = contattiUseCaseDefinition)

    single<InfoPageUseCase>(definition = InfoPageUseCaseDefinition)

    single<HomeUseCase>(definition = homeUseCaseDefinition)

    single<DriveInUseCase>(definition = DriveInUseCaseDefinition)

    single<DriveInBookingUseCase>(definition = DriveInBookingUseCaseDefinition)

    single<DrugStoreUseCase>(definition = drugStoreUseCaseDefinition)

    single<CovidVaccineBookingUseCase>(definition = covidVaccineBookingUseCaseDefinition)

    single<CovidVaccinePdSUseCase>(definition = covidVaccinePdSUseCaseDefinition)

    single<EmergencyHospitalsUseCase>(definition = emergencyHospitalsUseCaseDefinition)

    single<CovidVaccineCertificateUseCase>(definition = covidVaccineCertificateUseCaseDefinition)

    single<HealthReportUseCase>(definition = healthReportUseCaseDefinition)

    single<EmergencyHospitalPatientUseCase>(definition = emergencyHospitalPatientUseCaseDefinition)

    single<AuthenticationManager>(definition = AuthenticationManagerDefinition)

    // This use case type comes from the presentation package, but it is bound here in the same way
    // as the domain use cases.
    single<BookCovidAppointmentUseCase>(definition = bookCovidAppointmentUseCaseDefinition)

}

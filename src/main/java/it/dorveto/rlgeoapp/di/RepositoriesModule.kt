package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.api.BreastCentersApi
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineBookingApi
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineCertificateApi
import it.dorveto.rlgeoapp.data.network.api.DirectionsApi
import it.dorveto.rlgeoapp.data.network.api.DriveInApi
import it.dorveto.rlgeoapp.data.network.api.DriveInBookingApi
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalPatientApi
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalsApi
import it.dorveto.rlgeoapp.data.network.api.EmergencyMedicalServiceApi
import it.dorveto.rlgeoapp.data.network.api.HealthCardCentersApi
import it.dorveto.rlgeoapp.data.network.api.HealthHousesApi
import it.dorveto.rlgeoapp.data.network.api.HealthRecordApi
import it.dorveto.rlgeoapp.data.network.api.HealthReportApi
import it.dorveto.rlgeoapp.data.network.api.NotificationsApi
import it.dorveto.rlgeoapp.data.network.api.OrdinaryVaccinationCentersApi
import it.dorveto.rlgeoapp.data.network.api.PediatricCentersApi
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.data.network.api.PrimaryCentersApi
import it.dorveto.rlgeoapp.data.network.api.ReportApi
import it.dorveto.rlgeoapp.data.network.api.UserApi
import it.dorveto.rlgeoapp.data.repositories.AppDataRepository
import it.dorveto.rlgeoapp.data.repositories.AuthenticationRepository
import it.dorveto.rlgeoapp.data.repositories.BreastCentersRepository
import it.dorveto.rlgeoapp.data.repositories.ContattiRepository
import it.dorveto.rlgeoapp.data.repositories.CovidVaccineBookingRepository
import it.dorveto.rlgeoapp.data.repositories.CovidVaccineCertificateRepository
import it.dorveto.rlgeoapp.data.repositories.CovidVaccinePdSRepository
import it.dorveto.rlgeoapp.data.repositories.DirectionsRepository
import it.dorveto.rlgeoapp.data.repositories.DriveInBookingRepository
import it.dorveto.rlgeoapp.data.repositories.DriveInRepository
import it.dorveto.rlgeoapp.data.repositories.DrugStoreRepository
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalPatientRepository
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalsRepository
import it.dorveto.rlgeoapp.data.repositories.EmergencyMedicalServiceRepository
import it.dorveto.rlgeoapp.data.repositories.HealthCardCentersRepository
import it.dorveto.rlgeoapp.data.repositories.HealthHousesRepository
import it.dorveto.rlgeoapp.data.repositories.HealthRecordRepository
import it.dorveto.rlgeoapp.data.repositories.HealthReportRepository
import it.dorveto.rlgeoapp.data.repositories.HomeRepository
import it.dorveto.rlgeoapp.data.repositories.InfoPageRepository
import it.dorveto.rlgeoapp.data.repositories.NotificationsRepository
import it.dorveto.rlgeoapp.data.repositories.OrdinaryVaccinationCentersRepository
import it.dorveto.rlgeoapp.data.repositories.PediatricCentersRepository
import it.dorveto.rlgeoapp.data.repositories.PrimaryCentersRepository
import it.dorveto.rlgeoapp.data.repositories.ReportRepository
import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import it.dorveto.rlgeoapp.data.repositories.UserDataRepository
import it.dorveto.rlgeoapp.data.repositories.UserRepository
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentRepository
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidDriveInAppointmentApi
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module that binds every network configuration, API client and repository as a singleton.
 * Each `single` is created lazily on first resolution and then shared for the life of the Koin
 * context, so any state a repository holds is seen by every consumer that injects it.
 */
val repositoriesModule = module {

    // One shared Moshi instance, so every component that injects Moshi sees the same adapters. A
    // second `single<Moshi>` without a qualifier would clash with this definition instead of
    // adding another parser.
    single<Moshi> { moshiFactory() }
    // All configurations share the type `Configuration`, so they can only be told apart by the
    // `named` qualifier. Injecting `Configuration` without a qualifier cannot resolve here. A
    // factory that asks for one must use exactly the same string, or resolution fails at runtime
    // rather than at compile time.
    single<Configuration>(named("dorveto_configuration")) { dorvetoConfigurationFactory() }
    single<Configuration>(named("gipse_configuration")) { gipseConfigurationFactory() }
    single<Configuration>(named("maps_dorveto_configuration")) { mapsDorvetoConfigurationFactory() }
    single<Configuration>(named("google_configuration")) { googleConfigurationFactory() }
    single<Configuration>(named("cup_configuration")) { cupConfigurationFactory() }
    // The authenticated and consent configurations are separate definitions, so each is built and
    // cached on its own. Picking the wrong qualifier in a factory only shows up when that request
    // is made.
    single<Configuration>(named("dorveto_authenticated_configuration")) { dorvetoAuthenticatedConfigurationFactory() }
    single<Configuration>(named("dorveto_authenticated_configuration_consent")) { dorvetoAuthenticatedConfigurationConsentFactory() }
    // The cleartext and pinned variants are separate named definitions of the same type. Swapping
    // the qualifier string in a consumer compiles silently and changes which configuration that
    // API is given.
    single<Configuration>(named("cleartext_dorveto_configuration")) { cleartextDorvetoConfigurationFactory() }
    single<Configuration>(named("cup_covid_vaccine_configuration")) { cupCovidVaccineConfigurationFactory() }
    single<Configuration>(named("land_configuration")) { landConfigurationFactory() }
    single<Configuration>(named("pinned_dorveto_configuration")) { pinnedDorvetoConfigurationFactory() }
    single<Configuration>(named("book_specialistic_configuration")) { bookSpecialisticConfigurationFactory() }
    single<Configuration>(named("prenota_smart_configuration")) { prenotaSmartConfigurationFactory() }
    // API singletons come from factory functions that resolve their own dependencies from this
    // scope. Order inside the module does not matter, because Koin resolves lazily. A missing or
    // misnamed configuration therefore only fails when the API is first requested.
    single<DriveInApi> { driveInApiFactory() }
    single<DirectionsApi> { directionsApiFactory() }
    single<DriveInBookingApi> { driveInBookingApiFactory() }
    single<ReportApi> { reportApiFactory() }
    single<BreastCentersApi> { breastCentersApiFactory() }
    single<PediatricCentersApi> { pediatricCentersApiFactory() }
    single<PrimaryCentersApi> { primaryCentersApiFactory() }
    single<OrdinaryVaccinationCentersApi> { ordinaryVaccinationCentersApiFactory() }
    single<HealthHousesApi> { healthHousesApiFactory() }
    single<UserApi> { userApiFactory() }
    single<NotificationsApi> { notificationsApiFactory() }
    single<EmergencyMedicalServiceApi> { emergencyMedicalServiceApiFactory() }
    single<HealthCardCentersApi> { healthCardCentersApiFactory() }
    single<CovidVaccineBookingApi> { covidVaccineBookingApiFactory() }
    single<EmergencyHospitalsApi> { emergencyHospitalsApiFactory() }
    single<CovidVaccineCertificateApi> { covidVaccineCertificateApiFactory() }
    single<HealthRecordApi> { healthRecordApiFactory() }
    single<HealthReportApi> { healthReportApiFactory() }
    single<EmergencyHospitalPatientApi> { emergencyHospitalPatientApiFactory() }
    // This API and its repository type come from the presentation package, yet they are still
    // registered here as application-wide singletons.
    single<BookCovidDriveInAppointmentApi> { bookCovidDriveInAppointmentApiFactory() }
    single<PrenotaSmartApi> { prenotaSmartApiFactory() }
    // Repositories are singletons bound to their declared type, so a second `single` for the same
    // type without a qualifier would clash with this one.
    single<AppDataRepository> { appDataRepositoryFactory() }
    single<UserDataRepository> { userDataRepositoryFactory() }
    single<HomeRepository> { homeRepositoryFactory() }
    single<ContattiRepository> { contattiRepositoryFactory() }
    single<InfoPageRepository> { infoPageRepositoryFactory() }
    single<TokenRepository> { tokenRepositoryFactory() }
    single<DirectionsRepository> { directionsRepositoryFactory() }
    single<DriveInRepository> { driveInRepositoryFactory() }
    single<AuthenticationRepository> { authenticationRepositoryFactory() }
    single<DriveInBookingRepository> { driveInBookingRepositoryFactory() }
    single<ReportRepository> { reportRepositoryFactory() }
    single<BreastCentersRepository> { breastCentersRepositoryFactory() }
    single<PediatricCentersRepository> { pediatricCentersRepositoryFactory() }
    single<PrimaryCentersRepository> { primaryCentersRepositoryFactory() }
    single<OrdinaryVaccinationCentersRepository> { ordinaryVaccinationCentersRepositoryFactory() }
    single<HealthHousesRepository> { healthHousesRepositoryFactory() }
    single<UserRepository> { userRepositoryFactory() }
    single<NotificationsRepository> { notificationsRepositoryFactory() }
    single<EmergencyMedicalServiceRepository> { emergencyMedicalServiceRepositoryFactory() }
    single<HealthCardCentersRepository> { healthCardCentersRepositoryFactory() }
    single<DrugStoreRepository> { drugStoreRepositoryFactory() }
    single<CovidVaccinePdSRepository> { covidVaccinePdSRepositoryFactory() }
    single<CovidVaccineBookingRepository> { covidVaccineBookingRepositoryFactory() }
    single<EmergencyHospitalsRepository> { emergencyHospitalsRepositoryFactory() }
    single<CovidVaccineCertificateRepository> { covidVaccineCertificateRepositoryFactory() }
    single<HealthRecordRepository> { healthRecordRepositoryFactory() }
    single<HealthReportRepository> { healthReportRepositoryFactory() }
    single<EmergencyHospitalPatientRepository> { emergencyHospitalPatientRepositoryFactory() }
    // Only one definition exists per type, so this repository's factory is the single place that
    // decides which API instance it receives.
    single<BookCovidAppointmentRepository> { bookCovidAppointmentRepositoryFactory() }
}

/*
 * Declares one Koin module that registers, as lazily created singletons, a Moshi instance,
 * thirteen named network configurations, the API clients and the repositories of the app's data
 * layer. Each entry pairs a declared type with a definition value from this same package, so the
 * module only wires types to builders and holds no logic of its own. Nothing is built when the
 * module loads. Koin runs a definition the first time its type (and qualifier, where given) is
 * requested, then returns that same instance for the life of the container, so links between these
 * entries are settled at request time rather than by line order.
 */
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
 * The value must be loaded into a Koin application, through startKoin or loadKoinModules, before
 * any of these types can be injected; until then every lookup for them fails.
 */
val repositoriesModule = module {

    // Bound without a qualifier, so every caller that injects Moshi by type alone gets this one
    // shared instance, created on first request.
    single<Moshi>(definition = MoshiDefinition)
    // Every Configuration binding carries a string qualifier, so a caller must request it with the
    // identical named text. A misspelt name, or an unqualified request for Configuration, finds no
    // definition and Koin throws at resolution time.
    single<Configuration>(named("dorveto_configuration"), definition = HttpsPinnedBackupConfigurationDefinition)
    single<Configuration>(named("gipse_configuration"), definition = CovidVaccineCertificateConfigurationDefinition)
    // Reuses the definition behind dorveto_configuration, but as a separate qualified single it
    // yields its own instance; the two are not the same object, and any state one holds is not
    // seen through the other.
    single<Configuration>(named("maps_dorveto_configuration"), definition = HttpsPinnedBackupConfigurationDefinition)
    single<Configuration>(named("google_configuration"), definition = MapsConfigurationDefinition)
    single<Configuration>(named("cup_configuration"), definition = RecupConfigurationDefinition)
    // ConfigurationFactory is passed as a definition like its neighbours and bound with single, so
    // despite its name it produces one shared instance rather than a new one per request; the same
    // holds for every ...Factory value below.
    single<Configuration>(named("dorveto_authenticated_configuration"), definition = ConfigurationFactory)
    single<Configuration>(named("dorveto_authenticated_configuration_consent"), definition = ConfigurationDefinition)
    single<Configuration>(named("cleartext_dorveto_configuration"), definition = HttpConfigurationDefinition)
    single<Configuration>(named("cup_covid_vaccine_configuration"), definition = CovidAuthenticationConfigurationDefinition)
    single<Configuration>(named("land_configuration"), definition = AccessTokenConfigurationDefinition)
    single<Configuration>(named("pinned_dorveto_configuration"), definition = HttpsPinnedConfigurationDefinition)
    single<Configuration>(named("book_specialistic_configuration"), definition = SpecialisticV2ConfigurationDefinition)
    single<Configuration>(named("prenota_smart_configuration"), definition = SpecialisticLegacyConfigurationDefinition)
    // API clients are bound by interface type with no qualifier, and each interface appears once,
    // so a request such as get<DriveInApi>() resolves to a single unambiguous instance shared
    // across the app.
    single<DriveInApi>(definition = DriveInApiDefinition)
    single<DirectionsApi>(definition = DirectionsApiDefinition)
    single<DriveInBookingApi>(definition = DriveInBookingApiDefinition)
    single<ReportApi>(definition = ReportApiDefinition)
    single<BreastCentersApi>(definition = BreastCentersApiDefinition)
    single<PediatricCentersApi>(definition = PediatricCentersApiDefinition)
    single<PrimaryCentersApi>(definition = PrimaryCentersApiDefinition)
    single<OrdinaryVaccinationCentersApi>(definition = OrdinaryVaccinationCentersApiDefinition)
    single<HealthHousesApi>(definition = HealthHousesApiDefinition)
    single<UserApi>(definition = UserApiDefinition)
    single<NotificationsApi>(definition = NotificationsApiDefinition)
    single<EmergencyMedicalServiceApi>(definition = EmergencyMedicalServiceApiFactory)
    single<HealthCardCentersApi>(definition = HealthCardCentersApiFactory)
    single<CovidVaccineBookingApi>(definition = CovidVaccineBookingApiFactory)
    single<EmergencyHospitalsApi>(definition = EmergencyHospitalsApiFactory)
    single<CovidVaccineCertificateApi>(definition = CovidVaccineCertificateApiFactory)
    single<HealthRecordApi>(definition = HealthRecordApiFactory)
    single<HealthReportApi>(definition = HealthReportApiFactory)
    single<EmergencyHospitalPatientApi>(definition = EmergencyHospitalPatientApiFactory)
    // Although this interface is imported from a presentation package, it is registered exactly
    // like the data-layer clients and is injected by type in the same way.
    single<BookCovidDriveInAppointmentApi>(definition = BookCovidDriveInAppointmentApiFactory)
    single<PrenotaSmartApi>(definition = PrenotaSmartApiFactory)
    // Listing order has no effect on creation. A repository is built on its first request, and any
    // lookup its definition makes that has no matching binding fails at that moment, not when the
    // module loads.
    single<AppDataRepository>(definition = AppDataRepositoryFactory)
    single<UserDataRepository>(definition = UserDataRepositoryFactory)
    single<HomeRepository>(definition = HomeRepositoryFactory)
    single<ContattiRepository>(definition = ContattiRepositoryFactory)
    single<InfoPageRepository>(definition = InfoPageRepositoryFactory)
    single<TokenRepository>(definition = TokenRepositoryFactory)
    single<DirectionsRepository>(definition = DirectionsRepositoryFactory)
    single<DriveInRepository>(definition = DriveInRepositoryFactory)
    single<AuthenticationRepository>(definition = AuthenticationRepositoryFactory)
    single<DriveInBookingRepository>(definition = DriveInBookingRepositoryFactory)
    single<ReportRepository>(definition = ReportRepositoryFactory)
    single<BreastCentersRepository>(definition = BreastCentersRepositoryFactory)
    single<PediatricCentersRepository>(definition = PediatricCentersRepositoryFactory)
    single<PrimaryCentersRepository>(definition = PrimaryCentersRepositoryFactory)
    // Each repository type is bound once as a single, so every class that injects the same
    // repository shares one instance, along with any state that instance keeps between calls.
    single<OrdinaryVaccinationCentersRepository>(definition = OrdinaryVaccinationCentersRepositoryDefinition)
    single<HealthHousesRepository>(definition = HealthHousesRepositoryDefinition)
    single<UserRepository>(definition = UserRepositoryDefinition)
    single<NotificationsRepository>(definition = NotificationsRepositoryDefinition)
    single<EmergencyMedicalServiceRepository>(definition = EmergencyMedicalServiceRepositoryDefinition)
    single<HealthCardCentersRepository>(definition = HealthCardCentersRepositoryDefinition)
    single<DrugStoreRepository>(definition = DrugStoreRepositoryDefinition)
    single<CovidVaccinePdSRepository>(definition = CovidVaccinePdSRepositoryDefinition)
    single<CovidVaccineBookingRepository>(definition = CovidVaccineBookingRepositoryDefinition)
    single<EmergencyHospitalsRepository>(definition = EmergencyHospitalsRepositoryDefinition)
    single<CovidVaccineCertificateRepository>(definition = CovidVaccineCertificateRepositoryDefinition)
    single<HealthRecordRepository>(definition = HealthRecordRepositoryDefinition)
    single<HealthReportRepository>(definition = HealthReportRepositoryDefinition)
    single<EmergencyHospitalPatientRepository>(definition = EmergencyHospitalPatientRepositoryDefinition)
    // Comes from a presentation package like its API above, yet is bound the same way as the
    // data-layer repositories, so it too lives as one instance for the life of the Koin container.
    single<BookCovidAppointmentRepository>(definition = BookCovidAppointmentRepositoryDefinition)
}

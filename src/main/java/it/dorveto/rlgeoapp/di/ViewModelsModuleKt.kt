/*
 * Declares a Koin module that registers a factory for each screen's ViewModel, so views obtain
 * them from the Koin container instead of constructing them directly. Each factory lambda runs
 * only when its ViewModel is requested and fills every constructor argument with get(), which
 * looks up a definition by the parameter's type. This module must therefore be loaded together
 * with modules that define those dependencies.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.presentation.BootViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.certificates.CovidVaccineCertificateViewModel
import it.dorveto.rlgeoapp.presentation.contatti_utili.ContattiUtiliViewModel
import it.dorveto.rlgeoapp.presentation.emergency.EmergencyHospitalPatientStatusViewModel
import it.dorveto.rlgeoapp.presentation.home.HomeSectionViewModel
import it.dorveto.rlgeoapp.presentation.info_page.InfoPageViewModel
import it.dorveto.rlgeoapp.presentation.maps.breast.BreastCentersViewModel
import it.dorveto.rlgeoapp.presentation.maps.drivein.DriveInViewModel
import it.dorveto.rlgeoapp.presentation.maps.drugstore.DrugStoreViewModel
import it.dorveto.rlgeoapp.presentation.maps.emergencyhospital.EmergencyHospitalsViewModel
import it.dorveto.rlgeoapp.presentation.maps.emergencymedical.EmergencyMedicalServiceViewModel
import it.dorveto.rlgeoapp.presentation.maps.healthcard.HealthCardCentersViewModel
import it.dorveto.rlgeoapp.presentation.maps.healthhouse.HealthHousesViewModel
import it.dorveto.rlgeoapp.presentation.maps.pediatric.PediatricCentersViewModel
import it.dorveto.rlgeoapp.presentation.maps.primarycare.PrimaryCareCentersViewModel
import it.dorveto.rlgeoapp.presentation.maps.vaccination.ordinary.OrdinaryVaccinationCentersViewModel
import it.dorveto.rlgeoapp.presentation.report.HealthReportViewModel
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module only holds definitions and creates nothing up front, so a missing or ambiguous
 * dependency shows up as a resolution error when the ViewModel is first requested, not at compile
 * time.
 */
val viewModelsModule = module {
    // Each get() fills one constructor parameter, and Kotlin infers its type from that parameter,
    // so if a constructor's parameter count changes, the number of get() calls on its line must
    // change to match.
    viewModel { ContattiUtiliViewModel(get(), get(), get()) }
    viewModel { InfoPageViewModel(get(), get(), get()) }
    // BootViewModel is the only definition here with a single dependency.
    viewModel { BootViewModel(get()) }
    viewModel { DriveInViewModel(get(), get(), get()) }
    viewModel { HomeSectionViewModel(get(), get(), get()) }
    viewModel { BookingDriveInViewModel(get(), get(), get()) }
    viewModel { BreastCentersViewModel(get(), get(), get()) }
    viewModel { PediatricCentersViewModel(get(), get(), get()) }
    viewModel { PrimaryCareCentersViewModel(get(), get(), get()) }
    viewModel { OrdinaryVaccinationCentersViewModel(get(), get(), get()) }
    viewModel { HealthHousesViewModel(get(), get(), get()) }
    viewModel { UserViewModel(get(), get(), get()) }
    viewModel { EmergencyMedicalServiceViewModel(get(), get(), get()) }
    viewModel { HealthCardCentersViewModel(get(), get(), get()) }
    viewModel { DrugStoreViewModel(get(), get(), get()) }
    viewModel { BookingCovidVaccineViewModel(get(), get(), get()) }
    viewModel { EmergencyHospitalsViewModel(get(), get(), get()) }
    viewModel { CovidVaccineCertificateViewModel(get(), get(), get()) }
    viewModel { HealthReportViewModel(get(), get(), get()) }
    viewModel { EmergencyHospitalPatientStatusViewModel(get(), get(), get()) }
    // Adding a ViewModel needs a line here plus its import; Koin cannot resolve a ViewModel that
    // has no definition.
    viewModel { SpecialisticAppointmentViewModel(get(), get(), get()) }
}

/*
 * Declares the Koin module for the data layer: one Moshi single, five named Configuration singles
 * each built by a definition object, and factories for the repository interfaces. Singles are
 * created once per Koin container and shared, while factories build a new repository on every
 * resolution. Collaborators are pulled by type with get() or by qualifier with get(named(...)),
 * and services come from helpers called with the lambda's argument. The file also holds the
 * qualifier strings and a certificate decoded from embedded PEM text.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.network.Configuration

import java.security.cert.X509Certificate

import okhttp3.tls.Certificates

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Built when this file's top-level properties are initialized, which also decodes
 * CUP_DEBUG_CERTIFICATE below, so a failing decode surfaces the first time repositoriesModule is
 * read.
 */
val repositoriesModule: Module = module {

    // MoshiDefinition has type (Scope, DefinitionParameters) -> Moshi, which Kotlin accepts where
    // Koin expects its receiver-style definition. Every Configuration class reads this single
    // through scope.get() at construction.
    single<Moshi>(definition = MoshiDefinition)

    // The qualifier and the class differ in name: CUP_COVID_VACCINE yields
    // CovidAuthenticationConfiguration. Callers must ask with this exact qualifier, because Koin
    // keys the single by type plus qualifier.
    single<Configuration>(
        named(CUP_COVID_VACCINE_NETWORK_CONFIGURATION),
        definition = CovidAuthenticationConfigurationDefinition
    )

    single<Configuration>(
        named(GIPSE_NETWORK_CONFIGURATION),
        definition = CovidVaccineCertificateConfigurationDefinition
    )

    // LAND yields AccessTokenConfiguration. Each interceptors() call there resolves
    // TokenRepository, and because that binding is a factory, each call gets a new
    // TokenRepositoryImpl.
    single<Configuration>(
        named(LAND_NETWORK_CONFIGURATION),
        definition = AccessTokenConfigurationDefinition
    )

    // BOOK_SPECIALISTIC yields the v2 configuration, and PRENOTA_SMART below yields the legacy
    // one. The two share interceptors and certificate settings and differ only in base URL.
    single<Configuration>(
        named(BOOK_SPECIALISTIC_NETWORK_CONFIGURATION),
        definition = SpecialisticV2ConfigurationDefinition
    )

    single<Configuration>(
        named(PRENOTA_SMART_NETWORK_CONFIGURATION),
        definition = SpecialisticLegacyConfigurationDefinition
    )

    // Every get<TokenRepository>() returns a new TokenRepositoryImpl, so fields on the instance
    // are never shared between requesters.
    factory<TokenRepository> { TokenRepositoryImpl(get()) }

    factory<SessionRepository> { GoogleSessionRepository(get()) }

    factory<PhoneAuthenticationRepository> { PhoneSessionRepository(get(), get()) }

    // config is matched by type alone. The following positional argument is legal after a named
    // one only because it stays in its declared position.
    factory<CupTokenRepository> { CupTokenRepositoryImpl(config = get(), get()) }

    // Koin passes the Scope as the lambda's receiver and the definition parameters as its one
    // argument. The value named scope handed to gipsApiService is therefore those parameters,
    // while get() resolves from the receiver.
    factory<GipsApiRepository> { scope ->
        GipsApiRepositoryImpl(
            service = gipsApiService(scope),
            dispatcher = get()
        )
    }

    factory<ReservationCodeRepository> { scope ->
        ReservationCodeRepositoryImpl(
            service = reservationCodeService(scope),
            dispatcher = get()
        )
    }

    // Every dependency here is looked up by its constructor parameter type on each creation, so
    // each needs a definition, or Koin fails to build the repository.
    factory<SpecialisticApiV2Repository> { scope ->
        SpecialisticApiV2RepositoryImpl(
            authenticatedService = specialisticApiV2AuthenticatedService(scope),
            cupService = specialisticApiV2CupService(scope),
            authenticationRepository = get(),
            reservationCodeRepository = get(),
            linearRequestContainerRepository = get(),
            logger = get(),
            dispatcher = get(),
        )
    }

    factory<SpecialisticApiLegacyRepository> { scope ->
        SpecialisticApiLegacyRepositoryImpl(
            cupService = specialisticApiLegacyCupService(scope),
            service = specialisticApiLegacyService(scope),
            tokenRepository = get(),
            availableRequestsContainerRepository = get(),
            dispatcher = get()
        )
    }

    factory<CupApiRepository> { scope ->
        CupApiRepositoryImpl(
            tokenRepository = get(),
            cupApiService = cupApiService(scope)
        )
    }

    factory<LandApiRepository> { scope ->
        LandApiRepositoryImpl(
            tokenRepository = get(),
            linearRequestContainerRepository = get(),
            domainsLandService = landDomainsService(scope),
            servicesLandService = landServicesService(scope)
        )
    }

    factory<GeolocationApiRepository> { scope ->
        GeolocationApiRepositoryImpl(
            get(named(MAPS_DORVETO_NETWORK_CONFIGURATION))
        )
    }

    factory<UserApiRepository> { scope ->
        UserApiRepositoryImpl(
            get()
        )
    }

    // Needs two Configurations that only their qualifiers tell apart: the Google one for
    // googleConfig and the maps one for dorvetoConfig. Swapping the names would swap the base URLs
    // silently.
    factory<PlusCodeApiRepository> { scope ->
        PlusCodeApiRepositoryImpl(
            googleConfig = get(named(GOOGLE_NETWORK_CONFIGURATION)),
            dorvetoConfig = get(named(MAPS_DORVETO_NETWORK_CONFIGURATION))
        )
    }

    factory<OptionsApiRepository> { scope ->
        OptionsApiRepositoryImpl(
            service = optionsApiService(scope),
            dispatcher = get()
        )
    }

    // The device and symptom-log repositories share the authenticated qualifier. The questionnaire
    // and function-symptoms repositories below use the plain and pinned qualifiers.
    factory<DeviceApiRepository> { scope ->
        DeviceApiRepositoryImpl(
            configuration = get(named(DORVETO_AUTHENTICATED_NETWORK_CONFIGURATION)),
            requestsContainerRepository = get(),
            dispatcher = get()
        )
    }

    factory<SymptomLogApiRepository> { scope ->
        SymptomLogApiRepositoryImpl(
            configuration = get(named(DORVETO_AUTHENTICATED_NETWORK_CONFIGURATION)),
            dispatcher = get()
        )
    }

    factory<QuestionnaireApiRepository> { scope ->
        QuestionnaireApiRepositoryImpl(
            configuration = get(named(DORVETO_NETWORK_CONFIGURATION)),
            dispatcher = get()
        )
    }

    factory<FunctionSymptomsDataSourceApiRepository> { scope ->
        FunctionSymptomsDataSourceApiRepositoryImpl(
            configuration = get(named(PINNED_DORVETO_NETWORK_CONFIGURATION)),
            dispatcher = get()
        )
    }

    factory<CovidVaccinesApiRepository> { scope ->
        CovidVaccinesApiRepositoryImpl(
            service = covidVaccinesApiService(scope),
            preferencesRepository = get(),
            tokenRepository = get(),
            linearRequestContainerRepository = get(),
            dispatcher = get()
        )
    }

    factory<CupCovidVaccineApiRepository> { scope ->
        CupCovidVaccineApiRepositoryImpl(
            service = cupCovidVaccineApiService(scope),
            dispatcher = get()
        )
    }

    // Built only from other bindings, so resolving it also builds a fresh
    // SpecialisticApiLegacyRepository, together with that repository's services.
    factory<LandXSpecialisticApiRepository> { scope ->
        LandXSpecialisticApiRepositoryImpl(
            specialisticApiLegacyRepository = get(),
            visitsRepository = get(),
            requestsContainerRepository = get(),

        )
    }

    factory<LocalFileRepository> { scope -> LocalFileRepositoryImpl(get(),) }

    factory<MedicalEyesApiRepository> { scope ->
        MedicalEyesApiRepositoryImpl(
            service = medicalEyesService(scope),
        )
    }

    factory<CdaDocumentApiRepository> { scope -> CdaDocumentApiRepositoryImpl(
        service = cdaDocumentService(scope)
    ) }

    factory<SpecialisticReservationsApiRepository> { scope -> SpecialisticReservationsApiRepositoryImpl(
        dispatcher = get(),
        service = specialisticReservationsService(scope)
    ) }

    factory<DgtApiRepository> { scope -> DgtApiRepositoryImpl(service = dgtApiService(scope)) }
}

/**
 * Qualifier strings. Koin identifies each definition by type plus qualifier, so two Configuration
 * singles sharing a string would collide.
 */
private const val PINNED_DORVETO_NETWORK_CONFIGURATION = "pinned_dorveto_configuration"
private const val DORVETO_NETWORK_CONFIGURATION = "dorveto_configuration"
private const val DORVETO_AUTHENTICATED_NETWORK_CONFIGURATION = "dorveto_authenticated_configuration"
private const val DORVETO_AUTHENTICATED_NETWORK_CONFIGURATION_CONSENT =
    "dorveto_authenticated_configuration_consent"
private const val MAPS_DORVETO_NETWORK_CONFIGURATION = "maps_dorveto_configuration"
private const val LAND_NETWORK_CONFIGURATION = "land_configuration"
private const val CUP_NETWORK_CONFIGURATION = "cup_configuration"
private const val BOOK_SPECIALISTIC_NETWORK_CONFIGURATION = "book_specialistic_configuration"
private const val GOOGLE_NETWORK_CONFIGURATION = "google_configuration"
private const val CUP_COVID_VACCINE_NETWORK_CONFIGURATION = "cup_covid_vaccine_configuration"
private const val GIPSE_NETWORK_CONFIGURATION = "gipse_configuration"
private const val CLEARTEXT_DORVETO_NETWORK_CONFIGURATION = "cleartext_dorveto_configuration"
private const val PRENOTA_SMART_NETWORK_CONFIGURATION = "prenota_smart_configuration"

/**
 * Parsed once, during this file's initialization together with repositoriesModule.
 * decodeCertificatePem throws if the text is not one valid PEM certificate.
 */
private val CUP_DEBUG_CERTIFICATE: X509Certificate =
    Certificates.decodeCertificatePem(
        """-----BEGIN CERTIFICATE-----
MIIFnDCCA4SgAwIBAgIKYQX1NQAAAAAABDANBgkqhkiG9w0BAQUFADB9MRIwEAYK
CZImiZPyLGQBGRYCaXQxFTATBgoJkiaJk/IsZAEZFgVsYXppbzEXMBUGCgmSJomT
8ixkARkWB3JlZ2lvbmUxFzAVBgoJkiaJk/IsZAEZFgdpbnRlcm5vMR4wHAYDVQQD
ExVSZWdpb25lIExhemlvIFJvb3QgQ0EwHhcNMTQwNTI2MjA0NjE1WhcNMjQwNTI2
MjA1NjE1WjCBgDESMBAGCgmSJomT8ixkARkWAml0MRUwEwYKCZImiZPyLGQBGRYF
bGF6aW8xFzAVBgoJkiaJk/IsZAEZFgdyZWdpb25lMRcwFQYKCZImiZPyLGQBGRYH
aW50ZXJubzEhMB8GA1UEAxMYUmVnaW9uZSBMYXppbyBTaWduaW5nIENBMIIBIjAN
BgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2ijNN/2JvVmDHdLnYSARAz+e1Qnb
EJPG/XNNBUlv26NUD0HyMDDIWwZ2JSCFJWtnozBDLms5LdWp8ccEZEjiEOyK/cUA
8K2AH8CMPwyOGJUy9qG/pxw5W9T9G//Ow4HXm049G/c88GnMTfKH+DltkTh53v0p
tNhNs4onV+a4gmwPdlj0BvT3lLxY5K1Dj15tpZzoek5mrjRu8hz/aQ5JCBNkm+Zu
k7CChAt6KKWU85KuIGnpp6sKyl6PcUX59qA3ElkkdS37cyLSwXG8XaslhrAYlM4c
Uola2AInCnx348+vSlqgNj8qi7Hdj6GBviDdm8el8t/SAQiwnQBm45kEcQIDAQAB
o4IBGDCCARQwEAYJKwYBBAGCNxUBBAMCAQAwHQYDVR0OBBYEFJqbvzwUxbqgDceG
Madx96Z6NXRcMBkGCSsGAQQBgjcUAgQMHgoAUwB1AGIAQwBBMAsGA1UdDwQEAwIB
hjAPBgNVHRMBAf8EBTADAQH/MB8GA1UdIwQYMBaAFN22ArWaKNzWDb9wbPWD16a4
m25MMD0GA1UdHwQ2MDQwMqAwoC6GLGh0dHA6Ly9wa2kucmVnaW9uZS5sYXppby5p
dC9wa2kvUkxSb290Q0EuY3JsMEgGCCsGAQUFBwEBBDwwOjA4BggrBgEFBQcwAoYs
aHR0cDovL3BraS5yZWdpb25lLmxhemlvLml0L3BraS9STFJvb3RDQS5jcnQwDQYJ
KoZIhvcNAQEFBQADggIBAISfWNaM9PhnuVWGSXd/3UcVZg+YJNWF3tqYelKDadyc
VAYC4XeiOdznAXmQynORecEV3S9cUITnMrV2/YT32laohrE5uXqXvH9YpG8yvcdI
WPqc1KghY72AVBvU+G3KfJIAU0i7QWNer6Y26QuyxhImgZwOpLsLb/+xM6zg9SFR
35ko9ajwMNpuW8nn+11+B1XCiywnRQKXUsa87r9yaftPc8U5TmbqDGl89Df8B0fn
87b9J8TtHRWS973F3QOql5nzTL56d4tM2qnp0L6WY0cVElzwGi4ntIuEPXOJjcu/
WEH8ISq/Ao4XlA5G//0gkJ2MsrpbfDfqzR4a34TkkOJiKktT3QDRXNH7sc2jEVKz
AlEKNuAY2bCqDHmdoyDLM8Epr9EMqpJmJfSOtAPipEifWykIuFXwpQpd60uMxHGm
1FwrxzaVSn0rjvuIpqdQ4EANaqUywgl5w7E9kYvXsN6b+1y72lLCe63iYsZeUvAM
VPJ6p2dkDPPWFhJJIqvilNgCvQ1VYSzoVAsdIIqIEwV2M5BE1pNP0lcFxglAvaZi
WsRBLoqmV4LUKbgppd0e96Ou/x7P4lcCd22TbREBItaOQr1hPm41XIQPaiE9Vxje
HISn9/COZMty6l3QjkZTLJUk6iBQs0rgX1NkfCLckiiV3gPvIkkSnMixvuTKwZcY
-----END CERTIFICATE-----"""
    )

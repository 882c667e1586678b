package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow

/**
 * Use case for the vaccination certificate, exposing settings and the certificate itself as flows
 * of [Response].
 */
interface CovidVaccineCertificateUseCase {

    /**
     * Returns the settings
     */
    fun getSettings(): Flow<Response<*, *>>

    /**
     * Returns the certificate for the given [url] and [payload]
     */
    fun getCertificate(url: String, payload: String): Flow<Response<String, LandErrorResponse>>

    companion object {
        // Shared name of the folder used for certificate files, kept here so every implementation
        // uses the same folder.
        const val CERTIFICATES_FOLDER = "certificates"
    }
}

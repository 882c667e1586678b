/*
 * Moshi data classes that read an authorizations response: the list under "deleghe" is decoded
 * into AuthorizationDTO entries, and each entry nests the "delegante" person as
 * AuthorizationDataDTO. Italian JSON keys are mapped to English property names.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseAuthorizationsDTO(@Json(name = "deleghe") val authorizations: List<AuthorizationDTO>?) {

    /**
     * Every property is nullable with no default, so a missing key or JSON null decodes to null
     * instead of failing. The dates stay unparsed strings.
     */
    @JsonClass(generateAdapter = true)
    data class AuthorizationDTO(
        @Json(name = "ID") val id: String?,
        @Json(name = "dataInizio") val startDate: String?,
        @Json(name = "dataFine") val endDate: String?,
        @Json(name = "tipo") val type: String?,
        @Json(name = "tipoParentela") val relationType: String?,
        @Json(name = "delegante") val authorizationData: AuthorizationDataDTO?
    ) {
        @JsonClass(generateAdapter = true)
        data class AuthorizationDataDTO(
            @Json(name = "codiceFiscale") val fiscalNumber: String?,
            @Json(name = "nome") val firstName: String?,
            @Json(name = "cognome") val lastName: String?,
            @Json(name = "sesso") val sex: String?,
            @Json(name = "dataNascita") val birthDate: String?
        )
    }
}

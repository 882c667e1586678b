/*
 * Fetches one fiscal number's health record consent from the use case's repository and passes the
 * access token along.
 */
package it.dorveto.rlgeoapp.domain.usecases

/////////////////////CONSENT
class ConsentRepositoryCall(
    private val useCase: UserUseCaseImpl,
    private val accessToken: String,
    private val fiscalNumber: String
) {
    suspend fun fetch() =
        useCase.healthRecordRepository.getHealthRecordConsent(accessToken, fiscalNumber)
}

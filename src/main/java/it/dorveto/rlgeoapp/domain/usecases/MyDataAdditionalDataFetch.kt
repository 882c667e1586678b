/*
 * Calls the repository's getMyData with the stored token and fiscal number;
 * MyDataAdditionalDataAsync delegates here.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal class MyDataAdditionalDataFetch(
        private val impl: UserUseCaseImpl,
        private val accessToken: String,
        private val fiscalNumber: String) {
    suspend operator fun invoke() = impl.userRepository.getMyData(accessToken, fiscalNumber)
}

/*
 * Downloads a health record document and stores it as a PDF in the app cache, returning its path
 * or an error response. buildHealthRecordResponse empties the documents folder, awaits the
 * repository fetch, then maps a network error, a blank body or usable content.
 * saveHealthRecordDocument Base64-decodes that content into a temp file.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.util.Base64

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import timber.log.Timber

internal suspend fun CoroutineScope.buildHealthRecordResponse(
    useCase: UserUseCaseImpl,
    accessToken: String,
    id: String,
    authorityId: String,
    repositoryId: String
): Response<String, FSEErrorResponse> {
    // Every call wipes the folder's contents, so a path returned by an earlier call may point to a
    // deleted file.
    val docsDir = File(useCase.context.cacheDir, "documents").apply {
        if (!exists()) {
            mkdir()
        }
        // Clear previously downloaded documents; failures are ignored
        listFiles()?.forEach { file ->
            try {
                file.deleteRecursively()
            } catch (_: Exception) {

            }
        }
    }

    // Calling await right after async runs the fetch in this scope but still suspends until it
    // finishes.
    val resource = async {
        fetchHealthRecordResource(
            useCase,
            accessToken,
            id,
            authorityId,
            repositoryId
        )
    }.await()
    return when (resource) {
        is NetworkResource.Error -> Response.Error(
            resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
            networkError = resource.error
        )
        is NetworkResource.Success -> {
            val documentContent = resource.data?.content.orEmpty()
            // A null body and whitespace-only content both become an error, because orEmpty turns
            // null into an empty string.
            if (documentContent.isNotBlank()) {
                saveHealthRecordDocument(docsDir, id, documentContent)
            } else {
                val exception = EmptyResultException("No document data")
                Timber.tag(UserUseCaseImpl.TAG).e(exception)
                Response.Error("No document data", exception)
            }
        }
    }
}

private fun saveHealthRecordDocument(
    directory: File,
    id: String,
    content: String
): Response<String, FSEErrorResponse> {
    val result = runCatching {
        // The prefix is the first three characters of id. For a shorter id, substring throws, and
        // runCatching turns that into an error response.
        val documentFile = File.createTempFile(
            id.substring(0..2),
            ".pdf",
            directory
        ).apply {
            deleteOnExit()
        }
        FileOutputStream(documentFile).use { outputStream ->
            outputStream.write(Base64.decode(content, Base64.DEFAULT))
            outputStream.flush()
        }
        documentFile.absolutePath
    }
    // Malformed Base64 and I/O failures both end up here as an "Unable to save file" error.
    return result.getOrNull()?.let { Response.Success(it) } ?: run {
        val exception = result.exceptionOrNull() ?: EmptyResultException()
        Timber.tag(UserUseCaseImpl.TAG).e(exception)
        Response.Error("Unable to save file", exception)
    }
}

/*
 * Bridges a Play services Task completion callback into a suspended coroutine, resuming it once
 * with either the task's result or its failure.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class NotificationTokenListener<TResult>(private val continuation: Continuation<String>) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful){
            // The result is cast to String whatever TResult is, so a non-String result fails with
            // ClassCastException.
            continuation.resume(task.result as String)
        } else {
            // A failed task that reports no exception still resumes the caller, with an
            // EmptyResultException.
            continuation.resumeWithException(task.exception ?: EmptyResultException("No token received"))
        }
    }
}

/*
 * Base class for steps hosted by ControlloFlussoFragment. The host sets delegato before showing a
 * step, which lets the step push, pop or end the flow. userViewModel is scoped to the activity
 * through Koin's sharedViewModel.
 */
package it.dorveto.rlgeoapp.presentation.controllo_flusso

import android.content.DialogInterface
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import javax.crypto.Cipher
import kotlinx.coroutines.Job
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class FrammentoDiFlusso : BaseProtectedFragment() {

    lateinit var delegato: ControlloFlussoFragment
    var job: Job? = null

    val userViewModel: UserViewModel by sharedViewModel()

    /**
     * The empty body stores no auth state and never throws, despite the annotation.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) { }

    override fun identityErrorCallback(dialogInterface: DialogInterface, which: Int) { }

}

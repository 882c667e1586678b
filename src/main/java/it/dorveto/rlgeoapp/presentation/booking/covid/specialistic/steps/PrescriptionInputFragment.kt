package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Superclasse dei Fragments di immissione dati ENRE
 */
abstract class PrescriptionInputFragment : BaseProtectedFragment {
    constructor() : super()

    /**
     * Costruttore che
     * seleziona [contentLayoutId]
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * regionCode and prescriptionNumber live in the companion, so they are shared by every
     * instance of every subclass. A reset or restore in one fragment changes them for all.
     */
    companion object {
        private val TAG = PrescriptionInputFragment::class.java.toString()

        /* Esportato per le istanze */
        const val REGION_CODE_BUNDLE_KEY = "region_code"

        /* Chiavi per conservare dati temporaneamente */
        private const val PRESCRIPTION_NUMBER_BUNDLE_KEY = "prescription_number"
        private const val FISCAL_NUMBER_CODE_BUNDLE_KEY = "fiscal_number"

        /** Codice Regionale */
        var regionCode: String? = null
        /** NRE */
        var prescriptionNumber: String? = null

    }

    /** Contatore delle scansioni effettuate */
    protected var totalScanned: Int = 0

    /** Viewmodel comune con l'activity chiamante */
    protected var viewModel: SpecialisticAppointmentViewModel? = null

    /** Identificativo della persona */
    protected var personId: String? = null

    /** Codice fiscale */
    protected var fiscalNumber: String? = null

    /**
     * When savedInstanceState is null, all three values are set to null. This also clears the
     * shared companion values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Istanziamo Il Viewmodel comune con requireActivity() */
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        /* Recuperiamo dati temporanei con [savedInstanceState] */
        regionCode = savedInstanceState?.getString(REGION_CODE_BUNDLE_KEY)
        prescriptionNumber = savedInstanceState?.getString(PRESCRIPTION_NUMBER_BUNDLE_KEY)
        fiscalNumber =savedInstanceState?.getString(FISCAL_NUMBER_CODE_BUNDLE_KEY)
    }

    /**
     * Null values are not written, so on restore their keys are missing and they read back as
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        /* Salviamo i dati con [outState] */
        regionCode?.let {
            outState.putString(REGION_CODE_BUNDLE_KEY, it)
        }
        prescriptionNumber?.let {
            outState.putString(PRESCRIPTION_NUMBER_BUNDLE_KEY, it)
        }
        fiscalNumber?.let {
            outState.putString(FISCAL_NUMBER_CODE_BUNDLE_KEY, it)
        }
    }

    /**
     * The forced-logout flag is set before logout is requested, so the logout is seen as forced.
     * If there is no viewmodel, neither step runs.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val viewModel = viewModel ?: return@launch

            /* Prima il Logout FORZATO, poi la richiesta di logout */
            viewModel.signalForcedLogout(true)
            viewModel.requestLogout()
        }
    }

    /**
     * Saving is delegated to the shared viewmodel. If it is not yet set, nothing is saved and no
     * exception is thrown here.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(
        authState: AuthState, cipher: Cipher
    ) {
        /* Usiamo il Viewmodel per salvare lo stato di autenticazione */
        viewModel?.saveAuthState(authState = authState, cipher = cipher)
    }

    /**
     * Azzera l' immissione dati e il
     * contatore delle scansioni
     */
    protected open fun reset() {
        prescriptionNumber = null
        fiscalNumber = null
        regionCode = null
        totalScanned = 0
    }

    /**
     * Esegue submit ENRE.
     */
    protected open fun submit() {
        // The selected site is cleared before the checks, so it is cleared even when submit
        // returns early.
        viewModel?.setNullSiteAbosulute()

        // All three values must be present, although only the fiscal number is sent.
        if (fiscalNumber == null || regionCode == null || prescriptionNumber == null) {
            return
        }

        viewModel?.submitPrescription(
            fiscalCode = fiscalNumber!!,
            view = "normal"
        )
    }
}

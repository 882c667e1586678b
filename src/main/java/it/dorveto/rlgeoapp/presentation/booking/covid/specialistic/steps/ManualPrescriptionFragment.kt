/*
 * Collects a fiscal number and a prescription code typed by the user, checks each after a short
 * debounce, and enables the book button only when the region code, prescription number and fiscal
 * number are all set. Each text watcher disables the button and cancels the pending check at the
 * start of an edit, then reposts its validation Runnable. Those Runnables write the inherited
 * prescriptionNumber, fiscalNumber and totalScanned state and end with updateStatus. On a fresh
 * instance the view model's user flow prefills or clears the fiscal number when authorization
 * changes, unless the user typed there; saved state restores both values instead.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentBookCovidDriveInManualPrescriptionBinding
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import java.util.Locale
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ManualPrescriptionFragment : PrescriptionInputFragment(
    R.layout.fragment_book_covid_drive_in_manual_prescription
) {
    private var binding: FragmentBookCovidDriveInManualPrescriptionBinding? = null
    /**
     * Set just before the auth flow writes the fiscal number field, so the next afterTextChanged
     * consumes it and does not count that write as a user edit.
     */
    private var authenticationTriggered = false
    /**
     * Once true, auth changes stop touching the fiscal number field; nothing in this class sets it
     * back to false.
     */
    private var userEdited = false
    /**
     * Last authorization flag seen from the user flow, so only changes act. Starting at false
     * means a first unauthorized emission leaves the field alone.
     */
    private var wasAuthorized = false

    private val validatePrescriptionCode = Runnable {
        // All whitespace is stripped before checking, so a code typed with spaces between groups
        // is still accepted.
        val prescriptionCode = binding?.codeInput?.text?.toString().orEmpty().replace(Regex("\\s+"), "")
        // Valid only if the stripped length equals the region plus prescription sizes and it
        // starts with REGION_CODE ignoring case, so a lowercase prefix passes here.
        if (prescriptionCode.length == Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE &&
            prescriptionCode.startsWith(REGION_CODE, true)) {
            binding?.codeContainer?.text = null
            // Upper-casing comes first because removePrefix is case-sensitive; without it a
            // lowercase prefix would stay in the stored number.
            prescriptionNumber = prescriptionCode.toUpperCase(Locale.getDefault()).removePrefix(REGION_CODE)
            totalScanned += Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE
        } else {
            // The error text shows only for non-empty invalid input; an emptied field just clears
            // the message.
            if(prescriptionCode.isNotEmpty()) {
                binding?.codeContainer?.text = getString(R.string.invalidPrescriptionCode)
            } else {
                binding?.codeContainer?.text = null
            }
            prescriptionNumber = null
            // On failure the count keeps only the fiscal number's length, or 0 when none is set.
            totalScanned = fiscalNumber?.length ?: 0
        }
        updateStatus()
    }

    private val validateFiscalNumber = Runnable {
        val fiscalNumber = binding?.fiscalNumberInput?.text?.toString().orEmpty().replace(Regex("\\s+"), "")
        if (fiscalNumber.length == Int.FISCAL_NUMBER_SIZE) {
            binding?.fiscalNumberContainer?.text = null
            this.fiscalNumber = fiscalNumber
            totalScanned += Int.FISCAL_NUMBER_SIZE
        } else {
            if(fiscalNumber.isNotEmpty()) {
                binding?.fiscalNumberContainer?.text = getString(R.string.invalidFiscalCode)
            } else {
                binding?.fiscalNumberContainer?.text = null
            }
            this.fiscalNumber = null
            // Mirrors the prescription check: the count keeps only the prescription part if that
            // is still valid.
            totalScanned = if (prescriptionNumber != null) {
                (Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE)
            } else {
                0
            }
        }
        updateStatus()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle(getString(R.string.drive_in_booking_manual_prescription_step_title))

        // Manual entry always uses the fixed REGION_CODE; reset sets it again.
        regionCode = REGION_CODE

        totalScanned = 0

        FragmentBookCovidDriveInManualPrescriptionBinding.bind(view).also { localBinding ->
            binding = localBinding
            localBinding.btnCancel.apply {
                isEnabled = true
                isClickable = true
                setSafeOnClickListener {
                    reset()
                }
            }
            localBinding.btnBook.setSafeOnClickListener {
                submit()
            }
            localBinding.fiscalNumberInput.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // A programmatic write from the auth flow clears the flag; any other
                        // change is treated as typed by the user.
                        if (authenticationTriggered) {
                            authenticationTriggered  = false
                        } else {
                            userEdited = true
                        }
                        // The check is deferred by FIELDS_VALIDATION_DELAY, and beforeTextChanged
                        // removes any pending one, so a burst of keystrokes is validated only
                        // once.
                        this@ManualPrescriptionFragment.handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY)
                    }
                    // Disabling the button at the start of every edit stops a submit with stale
                    // values until the deferred check calls updateStatus.
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        binding?.btnBook?.apply {
                            isClickable = false
                            isEnabled = false
                        }
                        this@ManualPrescriptionFragment.handler.removeCallbacks(validateFiscalNumber)
                        localBinding.fiscalNumberContainer.text = null
                    }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                })
                // Focusing the field hides its error message until the next check.
                setOnFocusChangeListener { _, hasFocus ->
                    if(hasFocus) {
                        localBinding.fiscalNumberContainer.text = null
                    }
                }
            }
            localBinding.codeInput.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Unlike the fiscal number, this field has no user-edit tracking because
                        // the auth flow never writes it.
                        this@ManualPrescriptionFragment.handler.postDelayed(validatePrescriptionCode, FIELDS_VALIDATION_DELAY)
                    }
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        binding?.btnBook?.apply {
                            isClickable = false
                            isEnabled = false
                        }
                        this@ManualPrescriptionFragment.handler.removeCallbacks(validatePrescriptionCode)
                        localBinding.codeContainer.text = null
                    }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                })
                setOnFocusChangeListener { _, hasFocus ->
                    if(hasFocus) {
                        localBinding.codeContainer.text = null
                    }
                }
            }
        }

        // The view model is obtained through Koin's shared-view-model lookup, so it is the
        // instance the host activity's other steps use.
        viewModel = getSharedViewModel<SpecialisticAppointmentViewModel>()

        if (savedInstanceState != null) {
            savedInstanceState.getString(FISCAL_NUMBER_BUNDLE_EXTRA)?.let {
                fiscalNumber = it
                totalScanned += Int.FISCAL_NUMBER_SIZE

                // setText fires the watcher, which marks the field as user-edited and revalidates
                // after the delay.
                binding?.fiscalNumberInput?.setText(it)
            }

            savedInstanceState.getString(PRESCRIPTION_CODE_BUNDLE_EXTRA)?.let {
                prescriptionNumber = it
                totalScanned += (Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE)

                binding?.codeInput?.setText(it)
            }
        } else {
            // on a fresh instance, follow the user's auth state to prefill or clear the fiscal number
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // launchWhenResumed pauses the collection while the fragment is not resumed, so
                // the field is only written while visible.
                viewModel?.userFlow?.let {
                    it.collect { authData ->
                        if(authData.isAuthorized != wasAuthorized) {
                            wasAuthorized = authData.isAuthorized
                            // if user has not edited the fiscal number field
                            if(!userEdited) {
                                // On login the fiscal number comes from the access token; if the
                                // token or its extraction gives null, the field is left unchanged.
                                if (authData.isAuthorized) {
                                    // Logged in user: retrieve his fiscal code from the access token
                                    authData.accessToken?.let { token ->
                                        token.extractFiscalNumber()?.let { fiscalNumber ->
                                            authenticationTriggered = true
                                            binding?.fiscalNumberInput?.setText(fiscalNumber)
                                        }
                                    }
                                } else {
                                    // Unauthenticated user: clear fiscal code input field
                                    authenticationTriggered = true
                                    // The flag is raised before clearing, so the watcher sees this
                                    // as an auth write rather than a user edit.
                                    binding?.fiscalNumberInput?.text = null
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sets the button from the current values before any deferred check has run.
        updateStatus()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any progress dialog when the fragment stops being visible.
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // The validation Runnables reach views only through binding?., so once this is null they
        // update state but touch no views.
        binding = null
        super.onDestroyView()
    }

    /**
     * Clears the inputs and their error texts as well; the cleared fields fire their watchers,
     * which revalidate and disable the button.
     */
    override fun reset() {
        super.reset()
        binding?.codeContainer?.text = null
        binding?.codeInput?.setText(null)
        binding?.fiscalNumberContainer?.text = null
        binding?.fiscalNumberInput?.setText(null)
        regionCode = REGION_CODE
    }

    private fun updateStatus() {
        // This logs which fields are set at debug level on every status update.
        Log.d(TAG, "regionCode $regionCode prescriptionNumber set ${prescriptionNumber != null} fiscalNumber set ${fiscalNumber != null}")
        binding?.btnBook?.apply {
            // All three values are required; any single null disables and makes the button
            // unclickable.
            val isEnabled = regionCode != null && prescriptionNumber != null && fiscalNumber != null
            isClickable = isEnabled
            this.isEnabled = isEnabled
        }
    }

    /**
     * On an identity error the user is marked as force-logged-out and a logout is requested,
     * inside the view lifecycle scope.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    /**
     * Delegates to the view model, which may throw SessionEncodeException as declared here.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        viewModel?.saveAuthState(authState, cipher)
    }

    companion object {
        private const val FISCAL_NUMBER_BUNDLE_EXTRA = "fiscal_number"
        private const val PRESCRIPTION_CODE_BUNDLE_EXTRA = "nre_code"
        private const val REGION_CODE = "1200A"
        /**
         * Debounce between the last text change and the field check, passed to
         * handler.postDelayed.
         */
        private const val FIELDS_VALIDATION_DELAY: Long = 50

        val TAG: String = ManualPrescriptionFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = ManualPrescriptionFragment()
    }
}

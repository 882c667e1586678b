/*
 * Collects a fiscal number and a prescription code by hand for a drive-in booking step. Each text
 * field debounces its validation: any change disables the continue button and cancels the pending
 * validator, and it is posted again to run two seconds after the last edit. Each validator writes
 * the inherited fiscalNumber, prescriptionNumber and totalScanned fields and then calls
 * updateStatus, which enables continue only when regionCode and both values are set. On first
 * creation the fragment also observes the user's authorization and fills in the fiscal number from
 * the access token. Validated values survive recreation through the saved-state bundle.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentManualPrescriptionBinding
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import java.util.Locale

class ManualPrescriptionFragment : PrescriptionInputFragment(R.layout.fragment_manual_prescription) {

    /**
     * Set just before the authorization observer calls setText, so the afterTextChanged it
     * triggers is not counted as a user edit; userEdited is never reset to false in this class, so
     * once the user has typed, authorization changes stop overwriting the field.
     */
    private var authenticationTriggered = false
    private var userEdited = false

    // View binding
    private var binding: FragmentManualPrescriptionBinding? = null

    /**
     * Last authorization state seen; the observer acts only when it changes, and since it starts
     * false an initial unauthorized emission does nothing.
     */
    private var wasAuthorized = false

    /**
     * Whitespace is stripped, then the text must have the combined length and start with
     * REGION_CODE ignoring case; it is uppercased before removePrefix, so a lowercase prefix is
     * still removed and only the code part is stored.
     */
    private val validatePrescriptionCode = Runnable {
        val text = binding?.codeInput?.text ?: ""
        val trimmed = text.replace("\\s+".toRegex(), "")
        if (trimmed.length == Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE
            && trimmed.startsWith(REGION_CODE, true)
        ) {
            binding?.codeContainer?.clearError()
            prescriptionNumber = trimmed.uppercase(Locale.getDefault()).removePrefix(REGION_CODE)
            totalScanned += Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE
        } else {
            if (trimmed.isNotEmpty()) {
                binding?.codeContainer?.setError(getString(R.string.prescription_code_error))
            } else {
                binding?.codeContainer?.clearError()
            }

            prescriptionNumber = null
            // On failure totalScanned is rebuilt from the other field alone: the fiscal number
            // length if one is stored, otherwise 0.
            totalScanned = fiscalNumber?.length ?: 0
        }

        updateStatus()
    }

    private val validateFiscalNumber = Runnable {
        val text = binding?.fiscalNumberInput?.text ?: ""
        val trimmed = text.replace("\\s+".toRegex(), "")
        if (trimmed.length == Int.FISCAL_NUMBER_SIZE) {
            binding?.fiscalNumberContainer?.clearError()
            fiscalNumber = trimmed
            totalScanned += Int.FISCAL_NUMBER_SIZE
        } else {
            if (trimmed.isNotEmpty()) {
                binding?.fiscalNumberContainer?.setError(getString(R.string.fiscal_number_error))
            } else {
                binding?.fiscalNumberContainer?.clearError()
            }

            fiscalNumber = null
            // A stored prescription number contributes the fixed combined prefix-plus-code size,
            // matching what the successful branch of the other validator adds.
            totalScanned = prescriptionNumber?.let { Int.PRESCRIPTION_CODE_SIZE + Int.REGION_CODE_SIZE } ?: 0
        }

        updateStatus()
    }

    companion object {

        @JvmStatic
        fun newInstance() = ManualPrescriptionFragment()

        private const val REGION_CODE = "1200A"

        /**
         * Milliseconds; because every edit cancels and reposts the validator, it runs only after
         * two seconds without changes.
         */
        private const val FIELDS_VALIDATION_DELAY = 2000L

        private const val FISCAL_NUMBER_BUNDLE_EXTRA = "fiscal_number"

        private const val PRESCRIPTION_CODE_BUNDLE_EXTRA = "nre_code"

        val TAG: String = ManualPrescriptionFragment::class.toString()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        regionCode = REGION_CODE
        totalScanned = 0

        // Set the title of the fragment
        updateTitle(getString(R.string.drive_in_booking_manual_prescription_step_title))

        // Bind the view
        binding = FragmentManualPrescriptionBinding.bind(view).apply {

            /*
             * Text field management
             */
            fiscalNumberInput.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        binding?.continueButton?.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        // Cancelling here keeps a validator queued for the old text from running;
                        // continue stays disabled until the next validation reaches updateStatus.
                        this@ManualPrescriptionFragment.handler.removeCallbacks(validateFiscalNumber)
                        fiscalNumberContainer.clearError()
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A change made by the authorization observer only consumes the flag; any
                        // other change marks the field as user-edited.
                        if (authenticationTriggered) authenticationTriggered = false else userEdited =
                            true
                        this@ManualPrescriptionFragment.handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY)
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) fiscalNumberContainer.clearError()
                }
            }

            codeInput.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // negligible
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        binding?.continueButton?.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        this@ManualPrescriptionFragment.handler.removeCallbacks(validatePrescriptionCode)
                        codeContainer.clearError()
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Unlike the fiscal number field, this field has no user-edit tracking,
                        // because nothing but the user and reset writes to it.
                        this@ManualPrescriptionFragment.handler.postDelayed(validatePrescriptionCode, FIELDS_VALIDATION_DELAY)
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) codeContainer.clearError()
                }
            }

            /*
             * Buttons management
             */
            continueButton.setSafeOnClickListener {
                submit()
            }

            resetButton.setSafeOnClickListener {
                reset()
            }
        }

        // Values are restored into the fields directly, and setText also fires the watchers, so
        // each field is validated again after the delay.
        if (savedInstanceState != null) {
            val fiscalNumber = savedInstanceState.getString(FISCAL_NUMBER_BUNDLE_EXTRA)
            if (fiscalNumber != null) {
                this.fiscalNumber = fiscalNumber
                totalScanned += Int.FISCAL_NUMBER_SIZE
                binding?.fiscalNumberInput?.setText(fiscalNumber)
            }

            val prescriptionCode = savedInstanceState.getString(PRESCRIPTION_CODE_BUNDLE_EXTRA)
            if (prescriptionCode != null) {
                prescriptionNumber = prescriptionCode
                // The restored value has the region prefix removed, so setText puts the prefix
                // back in front of it for the delayed validation's startsWith check.
                totalScanned += Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE
                binding?.codeInput?.setText(REGION_CODE + prescriptionCode)
            }
        } else {
            // Only on first creation; launchWhenResumed suspends collection while the view is not
            // resumed.
            viewLifecycleOwner.lifecycleScope
                .launchWhenResumed {
                    bookingDriveInViewModel?.userFlow?.collect { userState ->
                        if (userState.isAuthorized != wasAuthorized) {
                            wasAuthorized = userState.isAuthorized
                            // wasAuthorized is already updated, so an edited field is left alone
                            // and later emissions with the same state are ignored.
                            if (userEdited) return@collect
                            if (userState.isAuthorized) {
                                // Without a token or an extractable fiscal number the field is
                                // left unchanged.
                                val fiscalNumber = userState.accessToken?.extractFiscalNumber()
                                    ?: return@collect
                                authenticationTriggered = true
                                binding?.fiscalNumberInput?.setText(fiscalNumber)
                            } else {
                                authenticationTriggered = true
                                // When authorization is lost, the auto-filled value is cleared.
                                binding?.fiscalNumberInput?.setText(null)
                            }
                        }
                    }
                }
        }

        // Sets the initial button state from the restored or empty fields.
        updateStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fiscalNumber?.let { outState.putString(FISCAL_NUMBER_BUNDLE_EXTRA, it) }
        // Only validated, non-null values are saved; the prescription code is saved without the
        // region prefix.
        prescriptionNumber?.let { outState.putString(PRESCRIPTION_CODE_BUNDLE_EXTRA, it) }
    }

    override fun onPause() {
        super.onPause()
        // Remove validation callback
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        progress?.dismiss()
    }

    override fun onDestroyView() {
        // Nulling the binding makes the binding?. calls in pending callbacks do nothing once the
        // view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun reset() {
        super.reset()

        binding?.apply {
            codeContainer.clearError()
            // setText(null) fires the watchers, so both validators run on empty text after the
            // delay, clearing fields and errors; the fiscal number watcher also sets userEdited.
            codeInput.setText(null)
            fiscalNumberContainer.clearError()
            fiscalNumberInput.setText(null)
        }

        // Set again after super.reset() so the regionCode check in updateStatus can pass.
        regionCode = REGION_CODE
    }

    private fun updateStatus() {
        binding?.continueButton?.apply {
            // Only null checks are made here; the validators are what make these values non-null.
            val status = regionCode != null && prescriptionNumber != null && fiscalNumber != null
            isClickable = status
            isEnabled = status
        }
    }
}

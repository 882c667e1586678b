/*
 * Shows a non-cancelable dialog where the user types an address, and reports the outcome to its
 * target fragment through onActivityResult with MANUAL_ADDRESS_REQUEST_CODE. Each text change
 * disables OK and restarts a 500 ms timer on a main-thread handler; when it fires,
 * addressValidator enables OK only for non-blank text and sets or clears the label's error. OK
 * sends the text under LOCATION_BUNDLE_KEY with RESULT_OK, Cancel sends RESULT_CANCELED, and both
 * dismiss the dialog.
 */
package it.dorveto.rlgeoapp.presentation.maps.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentManualAddressBinding
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

class ManualAddressFragment : DialogFragment() {

    companion object {
        const val MANUAL_ADDRESS_REQUEST_CODE = 1
        const val LOCATION_BUNDLE_KEY = "location"

        @JvmStatic
        fun newInstance(): ManualAddressFragment = ManualAddressFragment()

        val TAG: String = ManualAddressFragment::class.java.toString()
        private const val FIELDS_VALIDATION_DELAY = 500L
    }

    private var binding: FragmentManualAddressBinding? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reads the binding when it runs, so a run after onDestroyView finds it null and does nothing;
     * null text counts as valid, while blank text such as three spaces fails.
     */
    private val addressValidator = Runnable {
        binding?.apply {
            val validInput: Boolean = manualAddressInput.text?.toString()?.isNotBlank() ?: true
            manualAddressOkBtn.isClickable = validInput; manualAddressOkBtn.isEnabled =
            validInput
            if (!validInput) manualAddressLabel.error =
                getString(R.string.manual_address_error_text) else manualAddressLabel.clearError()

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentManualAddressBinding.inflate(LayoutInflater.from(context))
        // Turns cancelling off so back presses and outside taps do not close the dialog, leaving
        // the two buttons as the way out.
        dialog?.apply { isCancelable = false }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            manualAddressCancelBtn.setSafeOnClickListener {
                targetFragment?.onActivityResult(MANUAL_ADDRESS_REQUEST_CODE, Activity.RESULT_CANCELED, null)
                dismiss()
            }
            manualAddressInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {
                    // Each keystroke disables OK and cancels the pending check, so typing a, b, c
                    // less than 500 ms apart runs a single check 500 ms after c.
                    manualAddressOkBtn.apply { this.isClickable = false; this.isEnabled = false }
                    handler.removeCallbacks(addressValidator)
                }

                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(addressValidator, FIELDS_VALIDATION_DELAY)
                }
            })
            manualAddressInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    manualAddressLabel.clearError()
                }
            }
            manualAddressOkBtn.setSafeOnClickListener {
                try {
                    targetFragment?.let {
                        val intent = Intent()
                        intent.putExtra(LOCATION_BUNDLE_KEY, manualAddressInput.text?.toString())
                        it.onActivityResult(MANUAL_ADDRESS_REQUEST_CODE, Activity.RESULT_OK, intent)
                    }
                } catch (e: Exception) {
                    // If building or delivering the result throws, the target gets RESULT_CANCELED
                    // instead, and the dialog is still dismissed below.
                    targetFragment?.onActivityResult(MANUAL_ADDRESS_REQUEST_CODE, Activity.RESULT_CANCELED, null)
                }
                dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes a pending check so it does not fire after the dialog stops.
        handler.removeCallbacks(addressValidator)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}

/*
 * A non-cancelable dialog collects a phone number twice and returns it to its target fragment
 * through onActivityResult with request code 2. Each edit cancels that field's pending check and
 * disables the continue button, then posts a Runnable to a main-thread handler after a 500 ms
 * pause. The Runnables set phoneValid and confirmValid, and the button is enabled only when both
 * are true. Pending checks are removed in onStop, and binding is cleared in onDestroyView, so
 * every Runnable and helper reaches views through binding?.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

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
import it.dorveto.rlgeoapp.databinding.FragmentPhoneNumberBinding
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.validateAsPhoneNumberInput

class PhoneNumberFragment : DialogFragment() {

    companion object {
        val TAG: String = PhoneNumberFragment::class.java.toString()

        const val PHONE_NUMBER_REQUEST_CODE = 2
        const val PHONE_NUMBER_BUNDLE_KEY = "phone_number"

        private const val FIELDS_VALIDATION_DELAY = 500L

        @JvmStatic
        fun newInstance() = PhoneNumberFragment()
    }

    private var binding: FragmentPhoneNumberBinding? = null

    /**
     * Both start false, so the continue button stays disabled until each field has been validated
     * at least once.
     */
    private var phoneValid = false
    private var confirmValid = false

    private val validatePhoneNumber = Runnable {
        // Comparing with true turns a null result, such as after the view is gone, into false.
        phoneValid = binding?.phoneNumberInput?.text?.toString()?.validateAsPhoneNumberInput() == true
        updateButtonStatus()
        updateErrorViews(!phoneValid)
    }

    private val validateConfirmPhoneNumber = Runnable {
        // This is an exact string comparison, so "333 1234" and "3331234" do not match, even
        // though whitespace is stripped when the number is returned.
        confirmValid = binding?.confirmPhoneNumberInput?.text?.toString() == binding?.phoneNumberInput?.text?.toString()
        updateButtonStatus()
        updateConfirmErrorViews(!confirmValid)
    }

    /**
     * The main looper makes the delayed Runnables run on the UI thread, where they can touch
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPhoneNumberBinding.inflate(LayoutInflater.from(context))
        // The dialog can then be closed only through the two buttons, not by the back key or a tap
        // outside.
        if (dialog != null) {
            isCancelable = false
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            phoneNumberInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This acts as a debounce: beforeTextChanged removed the earlier post, so only
                    // the last edit within 500 ms triggers validation.
                    handler.postDelayed(validatePhoneNumber, FIELDS_VALIDATION_DELAY)
                    // The match is rechecked against the new number only when the confirmation
                    // already has text, so an empty confirmation shows no early mismatch error.
                    if (!confirmPhoneNumberInput.text.isNullOrBlank()) {
                        handler.postDelayed(validateConfirmPhoneNumber, FIELDS_VALIDATION_DELAY)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    handler.removeCallbacks(validatePhoneNumber)
                    continueButton.apply {
                        // Disabling the button until the delayed check runs keeps an unvalidated
                        // value from being submitted.
                        isClickable = false
                        isEnabled = false
                    }
                    updateErrorViews(false)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            phoneNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateErrorViews(false)
                }
            }

            confirmPhoneNumberInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(validateConfirmPhoneNumber, FIELDS_VALIDATION_DELAY)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    handler.removeCallbacks(validateConfirmPhoneNumber)
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    updateErrorViews(false)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            confirmPhoneNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateConfirmErrorViews(false)
                }
            }

            continueButton.setSafeOnClickListener {
                phoneNumberInput.text?.toString()?.apply {
                    // The number is validated again at click time. The dialog is dismissed either
                    // way, but a result is sent only when the number is valid and a target
                    // fragment is set.
                    if (validateAsPhoneNumberInput()) {
                        targetFragment?.let {
                            val intent = Intent().apply {
                                // Whitespace is stripped from the number before returning it
                                putExtra(PHONE_NUMBER_BUNDLE_KEY, phoneNumberInput.text?.toString()?.replace("\\s+".toRegex(), ""))
                            }
                            // Continue and cancel both pass result code 0, so the receiver tells
                            // them apart by the intent being non-null.
                            it.onActivityResult(PHONE_NUMBER_REQUEST_CODE, 0, intent)
                        }
                    }
                    dismiss()
                }
            }

            cancelButton.setSafeOnClickListener {
                targetFragment?.onActivityResult(PHONE_NUMBER_REQUEST_CODE, 0, null)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Pending checks are dropped so they do not fire after the dialog stops.
        handler.removeCallbacks(validatePhoneNumber)
        handler.removeCallbacks(validateConfirmPhoneNumber)
    }

    private fun updateErrorViews(error: Boolean) {
        if (error) {
            binding?.phoneNumberLabel?.error = getString(R.string.phone_number_fragment_error)
        } else {
            binding?.phoneNumberLabel?.clearError()
        }
    }

    private fun updateConfirmErrorViews(error: Boolean) {
        if (error) {
            binding?.confirmPhoneNumberLabel?.error = getString(R.string.phone_number_fragment_confirm_error)
        } else {
            binding?.confirmPhoneNumberLabel?.clearError()
        }
    }

    private fun updateButtonStatus() {
        binding?.continueButton?.run {
            // For example, a valid number with a mismatched confirmation gives false, and the
            // button stays disabled.
            val enabled = phoneValid && confirmValid
            isClickable = enabled
            isEnabled = enabled
        }
    }
}

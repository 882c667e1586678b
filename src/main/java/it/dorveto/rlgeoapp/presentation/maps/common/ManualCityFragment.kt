/*
 * Shows a dialog where the user types a city, then returns the result to its target fragment
 * through onActivityResult under MANUAL_CITY_REQUEST_CODE. OK sends RESULT_OK with the text under
 * CITY_BUNDLE_KEY, and Cancel sends RESULT_CANCELED with no data. A main-looper handler debounces
 * validation: each text change disables OK and cancels any pending cityValidator run, then reposts
 * it FIELDS_VALIDATION_DELAY later, so only the last change in a burst is checked. The binding
 * lives from onCreateView to onDestroyView, and cityValidator touches views only while the binding
 * is non-null.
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
import it.dorveto.rlgeoapp.databinding.FragmentManualCityBinding
import it.dorveto.rlgeoapp.extensions.clearError

class ManualCityFragment : DialogFragment() {

    /**
     * Bound to the main looper, so cityValidator runs on the UI thread where it may change views.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var binding: FragmentManualCityBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?): View? {

        binding = FragmentManualCityBinding.inflate(LayoutInflater.from(context))

        // Turns off back-press and outside-touch cancelling when the fragment is shown as a
        // dialog, so Cancel and OK are the only ways to close it.
        if (dialog != null)  isCancelable = false

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also { binding ->

            binding.manualCityCancelBtn.setOnClickListener {
                // With no target fragment set, no result is delivered, but the dialog still
                // closes.
                targetFragment?.onActivityResult(
                    MANUAL_CITY_REQUEST_CODE,
                    Activity.RESULT_CANCELED,
                    null
                )
                dismiss()
            }

            binding.manualCityInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    binding.manualCityOkBtn.also {
                        it.isClickable = false
                        it.isEnabled = false
                    }
                    // OK stays disabled from the first change until the validator next runs.
                    handler.removeCallbacks(cityValidator)
                }

                override fun afterTextChanged(p0: Editable?) {
                    // For example, with keys typed 200 ms apart, each key cancels the previous
                    // post, so the check runs once, 500 ms after the last key.
                    handler.postDelayed(cityValidator, FIELDS_VALIDATION_DELAY)
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })

            binding.manualCityInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) binding.manualCityLabel.clearError()
            }

            binding.manualCityOkBtn.setOnClickListener {
                val input = binding.manualCityInput.text?.toString()
                targetFragment?.onActivityResult(
                    MANUAL_CITY_REQUEST_CODE,
                    Activity.RESULT_OK,
                    Intent().apply {
                        // Blank or null input is sent as a null extra, not as the raw text.
                        putExtra(CITY_BUNDLE_KEY, input.takeUnless { it.isNullOrBlank() })
                    }
                )
                dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending validation so it cannot fire while the dialog is stopped.
        handler.removeCallbacks(cityValidator)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    // Runs after a pause in typing: enables OK only for a non-blank city
    private val cityValidator = Runnable {

        // The binding is null after onDestroyView, so a run posted before then does nothing.
        binding?.also { binding ->

            val isEmpty = binding.manualCityInput.text?.toString()?.isBlank() ?: false
            // Null text counts as not empty through the elvis default, so OK is enabled in that
            // case.
            binding.manualCityOkBtn.also {
                it.isClickable = !isEmpty
                it.isEnabled = !isEmpty
            }

            binding.manualCityLabel.apply {
                if (isEmpty) error = getString(R.string.manual_city_error_text) else clearError()
            }
        }
    }

    companion object {

        /**
         * Class.toString() yields "class " followed by the fully qualified name.
         */
        val TAG: String = ManualCityFragment::class.java.toString()

        private const val FIELDS_VALIDATION_DELAY: Long = 500

        const val MANUAL_CITY_REQUEST_CODE: Int = 3

        const val CITY_BUNDLE_KEY: String = "city"

        @JvmStatic
        fun newInstance() = ManualCityFragment()
    }
}

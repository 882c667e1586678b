/*
 * Shows the privacy step of a patient-status flow and, once the terms are accepted, opens the
 * scanner. When the view is created, a coroutine loads privacy settings from the repository, fills
 * the privacy message, and builds an HTML acceptance text with clickable links. The checkbox
 * listener enables the scan button. If loading fails, both controls are disabled and the flow
 * cannot advance from this screen.
 */
package it.dorveto.rlgeoapp.presentation.emergency.EHPatientStatusNuovo

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalPatientRepository
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusPrivacyNuovoBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.emergency.EHPSScanner
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class EHPSPrivacy : FrammentoDiFlusso() {

    /**
     * Resolved lazily through Koin, so the repository is first looked up when the coroutine calls
     * it.
     */
    private val repository by inject<EmergencyHospitalPatientRepository>()

    companion object {
        @JvmStatic
        fun newInstance(): EHPSPrivacy {
            return EHPSPrivacy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the title in onCreate, before any view exists, so it does not wait for the settings
        // to load.
        delegato.impostaTitoloFlusso(getString(R.string.emergency_patient_status_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_eh_patient_status_privacy_nuovo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentEhPatientStatusPrivacyNuovoBinding.bind(view)

        // Bound to the view lifecycle, so the load is cancelled when the view is destroyed and the
        // binding is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            val responseDTO = try {
                repository.getPrivacySettings()
            } catch (e: Exception) {
                // without the privacy settings the terms cannot be accepted, so scanning stays blocked
                binding.privacyAcceptanceButton.isChecked = false
                binding.privacyAcceptanceButton.isEnabled = false
                binding.scansiona.isEnabled = false
                return@launch
            }

            try {
                // A null message sets the text to null through the safe call.
                binding.privacyMessage.text = responseDTO.message?.localizedText

                (binding.privacyAcceptanceMessage).apply {
                    // Without this movement method, links in the HTML text would not respond to
                    // taps.
                    movementMethod = LinkMovementMethod()
                    text = HtmlCompat.fromHtml(
                        getString(R.string.generic_privacy_text, getString(R.string.privacy)),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                }
            } catch (e: Exception) {
                // errors are silently ignored
                return@launch
            }
        }

        // Unchecking the box disables the scan button again.
        binding.privacyAcceptanceButton.setOnCheckedChangeListener { _, isChecked ->
            binding.scansiona.isEnabled = isChecked
        }

        binding.scansiona.setSafeOnClickListener {
            delegato.pushToStack(EHPSScanner.newInstance())
        }
    }
}

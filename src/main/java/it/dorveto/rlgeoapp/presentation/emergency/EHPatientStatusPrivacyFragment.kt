/*
 * Shows the privacy notice for the emergency patient-status flow and unlocks the continue button
 * only while the acceptance control is checked; continuing asks the hosting activity to open the
 * QR code scanner. Privacy settings come from a view model shared with the activity and arrive as
 * Loading, Success or Error responses. Success fills the banner, the scrolling text and a
 * link-enabled acceptance message. Error offers a retry or closes the activity. Identity errors
 * and auth-state saving are passed on to the same view model.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusPrivacyBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.loadFromUrl
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class EHPatientStatusPrivacyFragment : BaseProtectedFragment(R.layout.fragment_eh_patient_status_privacy) {

    private var emergencyHospitalPatientStatusViewModel: EmergencyHospitalPatientStatusViewModel? = null
    private var binding: FragmentEhPatientStatusPrivacyBinding? = null

    private var title: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state is checked before arguments. newInstance writes under TITLE_EXTRA_KEY, but
        // both keys are "title", so this lookup finds it.
        title = savedInstanceState?.getString(TITLE_BUNDLE_KEY) ?: arguments?.getString(TITLE_BUNDLE_KEY)
        updateTitle(title ?: getString(R.string.emergency_patient_status))

        // View model shared with the hosting activity
        emergencyHospitalPatientStatusViewModel = getSharedViewModel<EmergencyHospitalPatientStatusViewModel>()

        val fragmentBinding = FragmentEhPatientStatusPrivacyBinding.bind(view)
        // Continue stays enabled and clickable exactly while the acceptance control is checked.
        fragmentBinding.privacyAcceptanceButton.setOnCheckedChangeListener { _, isChecked ->
            fragmentBinding.continueButton.apply {
                isEnabled = isChecked
                isClickable = isChecked
            }
        }

        fragmentBinding.continueButton.setSafeOnClickListener {
            (activity as? EmergencyHospitalPatientStatusActivity)?.showQRCodeScanner()
        }
        // Stored only after both listeners are set. The observer reads this field rather than the
        // local, so it does nothing once onDestroyView clears it.
        binding = fragmentBinding

        // Observers
        emergencyHospitalPatientStatusViewModel?.apply {
            // reset() runs before observing, and the request below is sent only if privacySettings
            // still has no value. An already loaded value is reused instead of fetched again.
            reset()
            privacySettings.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Loading -> {
                        // The progress indicator is dismissed in both the Success and Error
                        // branches, so every finished load hides it.
                        progress?.show()
                    }
                    is Response.Success -> {
                        binding?.apply {
                            privacyBanner.loadFromUrl(response.data.bannerUrl)
                            privacyText.apply {
                                movementMethod = ScrollingMovementMethod.getInstance()
                                text = response.data.message
                            }
                            privacyAcceptanceMessage.apply {
                                // The link movement method makes the links in the HTML-parsed
                                // acceptance text clickable. The text inserts the privacy label
                                // into the generic privacy string.
                                movementMethod = LinkMovementMethod()
                                text = HtmlCompat.fromHtml(
                                    getString(R.string.generic_privacy_text, getString(R.string.privacy)),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            }
                        }
                        progress?.dismiss()
                    }
                    is Response.Error -> {
                        // The positive action retries the request. The negative action closes the
                        // whole activity with its exit transition.
                        activity?.let { fragmentActivity ->
                            fragmentActivity.showErrorDialog(positiveAction = { _, _ ->
                                requestPrivacySettings()
                            }, negativeAction = { _, _ ->
                                ActivityCompat.finishAfterTransition(fragmentActivity)
                            })
                        }

                        progress?.dismiss()
                    }
                    // LiveData can hold null before any response, so null is ignored.
                    null -> Unit
                }
            }
        }

        if (emergencyHospitalPatientStatusViewModel?.privacySettings?.value == null) {
            requestPrivacySettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unchecks on every resume, for example when returning from the scanner. If it was
        // checked, the listener turns continue off, so acceptance has to be given again.
        binding?.privacyAcceptanceButton?.isChecked = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        title?.also {
            outState.putString(TITLE_BUNDLE_KEY, it)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The forced-logout flag is signalled before the logout request, inside the view's lifecycle
     * scope.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            emergencyHospitalPatientStatusViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // If the view model has not been obtained yet, nothing is saved.
        emergencyHospitalPatientStatusViewModel?.saveAuthState(authState, cipher)
    }

    private fun requestPrivacySettings() {
        // launchWhenResumed waits until the view lifecycle is resumed, so a retry tapped in the
        // error dialog runs once the fragment is back in front.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            emergencyHospitalPatientStatusViewModel?.getPrivacySettings()
        }
    }

    companion object {
        val TAG = EHPatientStatusPrivacyFragment::class.java.toString()

        private const val TITLE_EXTRA_KEY = "title"
        private const val TITLE_BUNDLE_KEY = "title"

        /**
         * With a null title, no argument is stored and the default emergency_patient_status string
         * is shown instead.
         */
        fun newInstance(title: String? = null) =
            EHPatientStatusPrivacyFragment().apply {
                arguments = Bundle().apply {
                    if (title != null) {
                        putString(TITLE_EXTRA_KEY, title)
                    }
                }
            }
    }
}

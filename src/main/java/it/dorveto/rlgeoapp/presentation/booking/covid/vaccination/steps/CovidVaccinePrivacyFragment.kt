/*
 * Shows the privacy step of the COVID vaccine booking flow and lets the user pick booking or
 * managing once privacy is accepted. On view creation it takes the view model shared with the host
 * activity, registers observers and then requests services. When services stop loading, whether
 * they succeed or fail, it requests the privacy settings. A successful result fills the banner,
 * text and acceptance link and sets the campaign flag that the checkbox listener combines with the
 * checked state to enable the buttons.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccinePrivacyBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePrivacy
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineOperation
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.loadFromUrl
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CovidVaccinePrivacyFragment : BaseProtectedFragment(R.layout.fragment_covid_vaccine_privacy) {

    private var binding: FragmentCovidVaccinePrivacyBinding? = null
    /**
     * Starts false, so booking stays disabled until privacy settings arrive; it is read only
     * inside the checkbox listener, so the buttons take its value at the moment the box is
     * toggled.
     */
    private var campaignActive = false

    companion object {

        val TAG: String = CovidVaccinePrivacyFragment::class.java.toString()

        @JvmStatic
        @JvmName("newInstance")
        fun newInstance() = CovidVaccinePrivacyFragment()
    }

    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the view model is shared with the hosting activity
        bookingCovidVaccineViewModel = getSharedViewModel()
        // update the action bar title
        updateTitle(getString(R.string.covid_vaccine_privacy_step_title))
        // set view binding
        val viewBinding = FragmentCovidVaccinePrivacyBinding.bind(view)
        // set a change listener on the privacy accept checkbox
        viewBinding.privacyAcceptanceButton.setOnCheckedChangeListener { _, isChecked ->
            viewBinding.let {
                // For example, checked with an inactive campaign gives a disabled book button but
                // an enabled manage button.
                val enabled = isChecked && campaignActive
                // enabled the cta only if the users checks the pv checkbox and the vaccination campaign is active
                it.bookButton.apply {
                    isEnabled = enabled
                    isClickable = enabled
                }
                // enable the manage cta whenever the privacy is accepted
                it.manageButton.apply {
                    isEnabled = isChecked
                    isClickable = isChecked
                }
            }
        }
        // set listener on the book cta
        viewBinding.bookButton.setSafeOnClickListener {
            bookingCovidVaccineViewModel?.chooseOperation(CovidVaccineOperation.BOOK)
        }
        // set listener on the manage cta
        viewBinding.manageButton.setSafeOnClickListener {
            bookingCovidVaccineViewModel?.chooseOperation(CovidVaccineOperation.MANAGE)
        }
        // assign the view binding to the global field
        binding = viewBinding
        // request the campaign and privacy settings
        bookingCovidVaccineViewModel?.apply {
            // The operation is set to null before any button is pressed.
            chooseOperation(null)
            // Privacy settings are requested only after services leave Loading, on success or
            // error alike, so the two requests run one after the other.
            services.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Loading -> progress?.show()
                    is Response.Success, is Response.Error -> {
                        progress?.dismiss()
                        getPrivacySettings()
                    }
                    else -> Unit
                }
            }
            privacySettings.observe(viewLifecycleOwner) { response ->
                when (response) {
                    // The null case keeps the when exhaustive for a LiveData value that can be
                    // null, and does nothing.
                    null -> Unit
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        activity?.apply {
                            // Retry asks the view model for the privacy settings again, and cancel
                            // finishes the host activity.
                            showErrorDialog(
                                positiveAction = { _, _ -> bookingCovidVaccineViewModel?.getPrivacySettings() },
                                negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(this) }
                            )
                        }
                        progress?.dismiss()
                    }
                    is Response.Success -> {
                        binding?.let {
                            // The cast assumes the success payload is a CovidVaccinePrivacy, which
                            // also lets the following lines read bannerUrl and message from it.
                            campaignActive = (response.data as CovidVaccinePrivacy).active
                            it.privacyBanner.loadFromUrl(response.data.bannerUrl)
                            it.privacyText.apply {
                                // The scrolling movement method lets a long privacy message scroll
                                // inside its own text view.
                                movementMethod = ScrollingMovementMethod.getInstance()
                                text = response.data.message
                            }
                            it.privacyAcceptanceMessage.apply {
                                // LinkMovementMethod makes the links in the HTML acceptance text
                                // clickable.
                                movementMethod = LinkMovementMethod()
                                text = HtmlCompat.fromHtml(
                                    getString(R.string.generic_privacy_text, getString(R.string.privacy)),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            }
                        }
                        progress?.dismiss()
                    }
                }
            }
            // Called last, after both observers exist, so no loading state is missed; this starts
            // the services-then-privacy chain.
            getServices()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unchecking on every resume makes the user accept again, and when the box was checked the
        // listener disables both buttons.
        binding?.privacyAcceptanceButton.apply {
            this?.isChecked = false
        }
    }

    override fun onDestroyView() {
        // Cleared before super so observer callbacks that arrive later find a null binding and
        // skip their view updates.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view lifecycle scope, so it is cancelled with the view; it flags a forced
        // logout before requesting the logout.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Delegates to the shared view model; when that is null nothing is saved and no exception
        // is thrown here.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }
}

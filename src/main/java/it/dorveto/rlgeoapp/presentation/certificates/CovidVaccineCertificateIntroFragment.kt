/*
 * Shows the introductory screen for checking vaccine certificates. The OK button asks the hosting
 * CovidVaccineCertificateCheckActivity to start a scan, and the banner and message come from the
 * view model's settings. Settings responses drive the progress indicator, fill the views or show
 * an error dialog that retries or closes the activity. Forced logout and auth state saving go to
 * the same view model, which stays null until onViewCreated runs.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineCertificateIntroBinding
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

/**
 * A simple [Fragment] to present the vaccine certificates introductory message, allowing the user
 * to start the scanner to check the QR code.
 */
class CovidVaccineCertificateIntroFragment : BaseProtectedFragment(R.layout.fragment_covid_vaccine_certificate_intro)
{
	private var covidVaccineCertificateViewModel: CovidVaccineCertificateViewModel? = null
	private var binding: FragmentCovidVaccineCertificateIntroBinding? = null
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// Koin's shared view model is scoped to the host activity, so this fragment works with the
		// same instance as the rest of that activity.
		covidVaccineCertificateViewModel = getSharedViewModel<CovidVaccineCertificateViewModel>()
		
		with(FragmentCovidVaccineCertificateIntroBinding.bind(view)) {
			// The safe cast means the button does nothing when the fragment is hosted by any other
			// activity.
			okButton.setSafeOnClickListener {
				(activity as? CovidVaccineCertificateCheckActivity)?.startScan()
			}
			// Stored so the settings observer can reach the views; cleared again in onDestroyView.
			binding = this
		}
		
		covidVaccineCertificateViewModel?.let { vm ->
			with(vm) {
				// Tying the observer to viewLifecycleOwner stops updates once the view is
				// destroyed, matching the binding's lifetime.
				settings.observe(viewLifecycleOwner) {
					when (it) {
						is Response.Loading -> {
							progress?.show()
						}
						
						is Response.Success -> {
							binding?.apply {
								privacyBanner.loadFromUrl(it.data.bannerUrl)
								privacyText.text = it.data.message
							}
							progress?.dismiss()
						}
						
						is Response.Error -> {
							// The dialog is not cancelable, so the user must either retry the
							// settings fetch or close the activity.
							activity?.let { act ->
								act.showErrorDialog(cancelable = false, positiveAction = {_,_ ->
									covidVaccineCertificateViewModel?.getIntroSettings()
								}, negativeAction = {_,_ ->
									ActivityCompat.finishAfterTransition(act)
								})
							}
							progress?.dismiss()
						}
						
						else -> {
							// no op
						}
					}
				}
				// Retrieve the initial privacy banner and message.
				getIntroSettings()
			}
		}
	}
	
	override fun onDestroyView()
	{
		// Releasing the binding keeps the fragment from holding views after its view is gone.
		binding = null
		super.onDestroyView()
	}

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int)
    {
        // Running in the view lifecycle scope cancels the logout coroutine if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            covidVaccineCertificateViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher)
    {
        // Before onViewCreated the view model is null, so nothing is saved.
        covidVaccineCertificateViewModel?.apply {
            saveAuthState(authState, cipher)
        }
    }
    
    companion object {
        /**
         * Class.toString adds a "class " prefix to the fully qualified name.
         */
        val TAG: String = CovidVaccineCertificateIntroFragment::class.java.toString()
        
        @JvmStatic
        fun newInstance() = CovidVaccineCertificateIntroFragment()
    }
}

/*
 * Shows the privacy consent screen, where a checkbox gates the continue button and pressing it
 * asks the boot view model to record acceptance. The fragment then observes that view model's
 * acceptance state: it shows progress while loading, opens the home screen once acceptance is
 * true, and on a save failure offers retry or back through an error dialog.
 */
package it.dorveto.rlgeoapp.presentation.privacy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentPrivacyAcceptanceBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.navigateTo
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.BootViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseFragment
import it.dorveto.rlgeoapp.presentation.home.HomeFragment

class PrivacyAcceptanceFragment : BaseFragment(R.layout.fragment_privacy_acceptance) {

    /**
     * Nullable so the views can be released in onDestroyView while the fragment instance itself
     * lives on.
     */
    private var binding: FragmentPrivacyAcceptanceBinding? = null

    var bootViewModel: BootViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        bootViewModel = getViewModel()

        binding = FragmentPrivacyAcceptanceBinding.bind(view).apply {

            // Only toggles change the button, so until the first toggle it keeps whatever enabled
            // state the layout gives it.
            privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
                continueButton.isClickable = isChecked
                continueButton.isEnabled = isChecked
            }

            continueButton.setSafeOnClickListener {
                bootViewModel?.confirmPrivacyAccepted()
            }

            // Without a LinkMovementMethod, links parsed from the HTML would be drawn but would
            // not respond to taps.
            privacyMessage.movementMethod = LinkMovementMethod()
            privacyMessage.text = HtmlCompat.fromHtml(getString(R.string.privacy_acceptance_text), HtmlCompat.FROM_HTML_MODE_LEGACY)

            privacyText.movementMethod = LinkMovementMethod()
            privacyText.text = HtmlCompat.fromHtml(getString(R.string.generic_privacy_text, getString(R.string.privacy)), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // callbacks never touch a nulled binding.
        bootViewModel?.getPrivacyAcceptance()?.observe(viewLifecycleOwner, { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Success -> {
                    // A successful false result only dismisses progress, leaving the user on this
                    // screen.
                    if (response.data) {
                        navigateTo(HomeFragment.newInstance(), HomeFragment.TAG)
                    }
                    progress?.dismiss()
                }
                is Response.Error<*> -> {
                    Timber.tag(TAG).e(response.exception)
                    // The positive action retries the same confirmPrivacyAccepted call, and the
                    // negative action leaves the screen.
                    activity?.showErrorDialog(
                        title = R.string.saving_error_title,
                        message = R.string.saving_error_message,
                        positiveAction = { _, _ ->
                            bootViewModel?.confirmPrivacyAccepted()
                        },
                        negativeAction = { _, _ ->
                            navigateBack()
                        }
                    )
                    progress?.dismiss()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = PrivacyAcceptanceFragment()

        /**
         * Class.toString gives "class " plus the fully qualified name, which becomes the Timber
         * tag above.
         */
        val TAG = PrivacyAcceptanceFragment::class.java.toString()
    }
}

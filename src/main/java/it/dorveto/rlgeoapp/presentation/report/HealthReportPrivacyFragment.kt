/*
 * Shows the privacy step of the health report: it fetches privacy settings through a shared view
 * model, displays the returned message, and enables continuing only while the acceptance box is
 * ticked. Title, continue and back actions branch on whether the host is HealthReportActivity or
 * the flow controller reached through delegato. The privacySettings observer turns Loading,
 * Success and Error into showing the progress indicator, filling the texts, or an error dialog
 * offering retry or back. The binding is valid only between onCreateView and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentHealthReportPrivacyBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class HealthReportPrivacyFragment : FrammentoDiFlusso()
{
    companion object
    {
        // Class.toString adds a prefix, so the tag reads "class
        // it.dorveto.rlgeoapp.presentation.report.HealthReportPrivacyFragment" rather than the
        // bare name.
        val TAG: String = HealthReportPrivacyFragment::class.java.toString()

        fun newInstance() = HealthReportPrivacyFragment()
    }

    private var _binding: FragmentHealthReportPrivacyBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private var healthReportViewModel: HealthReportViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // HealthReportActivity (the old path) hosts this step without a flow controller.
        if (activity is HealthReportActivity) updateTitle(getString(R.string.health_report_privacy_step_title))
        else delegato.impostaTitoloFlusso(getString(R.string.health_report_privacy_step_title))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentHealthReportPrivacyBinding.inflate(inflater, container, false).let { healthReportPrivacyFragmentBinding ->
        _binding = healthReportPrivacyFragmentBinding

        binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The view model is shared through Koin, and reset() runs before the observer is attached
        // and before the value check that decides whether to fetch.
        healthReportViewModel = getSharedViewModel<HealthReportViewModel>().apply()
        {
            reset()
        }

        // The continue button is only usable once the privacy terms are accepted
        binding.privacyAcceptanceButton.setOnCheckedChangeListener()
        { _, isChecked ->
            binding.continueButton.isEnabled = isChecked
            binding.continueButton.isClickable = isChecked
        }

        // Inside HealthReportActivity the activity moves to the data request; otherwise the data
        // fragment is pushed onto the flow stack.
        binding.continueButton.setSafeOnClickListener()
        {
            (activity as? HealthReportActivity)?.showDataRequest() ?: delegato.pushToStack(HealthReportDataFragment.newInstance())
        }

        // Bound to viewLifecycleOwner, so the observer stops with the view and receives the latest
        // value again when the view is recreated.
        healthReportViewModel?.privacySettings?.observe(viewLifecycleOwner)
        {
            when (it)
            {
                is Response.Loading ->
                {
                    with(progress)
                    {
                        this?.show()
                    }
                }

                is Response.Success ->
                {
                    with(binding)
                    {
                        // Scrolling movement lets a long privacy message scroll inside its own
                        // TextView.
                        privacyText.movementMethod = ScrollingMovementMethod.getInstance()
                        privacyText.text = it.data.message

                        privacyAcceptanceMessage.movementMethod = LinkMovementMethod.getInstance()
                        // The privacy label is inserted into the generic text, and the result is
                        // parsed as legacy HTML so that LinkMovementMethod makes its links
                        // clickable.
                        privacyAcceptanceMessage.text = HtmlCompat.fromHtml(getString(R.string.generic_privacy_text, getString(R.string.privacy)), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }

                    with(progress)
                    {
                        this?.dismiss()
                    }
                }

                is Response.Error ->
                {
                    // Retry repeats the request, and the negative action leaves the step through
                    // whichever host is present.
                    activity?.showErrorDialog(message = R.string.generic_error_message,
                    positiveAction = { _, _ ->
                        requestPrivacySettings()
                    },
                    negativeAction = { _, _ ->
                        if (activity is HealthReportActivity) navigateBack() else delegato.popFromStack()
                    })

                    with(progress)
                    {
                        this?.dismiss()
                    }
                }
            }
        }

        // Load the privacy settings only if none have been fetched yet
        if (healthReportViewModel?.privacySettings?.value == null)
        {
            requestPrivacySettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unticking fires the checked-change listener, so the continue button is disabled again
        // every time the fragment resumes, for example after returning from the data step.
        binding.privacyAcceptanceButton.isChecked = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference keeps the fragment from holding a destroyed view hierarchy.
        _binding = null
    }

    private fun requestPrivacySettings()
    {
        // Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed first;
        // results reach the UI only through the privacySettings observer.
        viewLifecycleOwner.lifecycleScope.launch()
        {
            healthReportViewModel?.getPrivacySettings()
        }
    }
}

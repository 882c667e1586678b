/*
 * Shows the generic vaccination slot combinations for one point of service and locks the
 * combination the user picks, working through the activity-wide booking view model. onViewCreated
 * reads pdS from the arguments or the saved state, wires the adapter and observes genericSlotList
 * and lockedSlotList, then asks for the list. It asks only if patientInfo already holds a Success
 * with a Patient. A tap in the adapter reaches onGenericSlotSelected, which remembers the
 * combination and calls lockSlot. The lock observer reuses that remembered combination when the
 * user retries after a generic error.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineGenericSlotBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.CovidVaccineAgeLockException
import it.dorveto.rlgeoapp.exceptions.CovidVaccineLockException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import javax.crypto.Cipher

/**
 * Implements GenericSlotListener so that the adapter built in onViewCreated can report taps back
 * through onGenericSlotSelected.
 */
class CovidVaccineGenericSlotFragment : BaseProtectedFragment(R.layout.fragment_covid_vaccine_generic_slot), CovidVaccineGenericSlotAdapter.GenericSlotListener {

    companion object {

        private const val PdS_EXTRA_KEY = "pds"
        private const val PdS_BUNDLE_KEY = "pds"

        val TAG: String = CovidVaccineGenericSlotFragment::class.java.toString()

        /**
         * Stores pdS under PdS_BUNDLE_KEY, while onViewCreated reads the arguments with
         * PdS_EXTRA_KEY; the read only works because the two keys are equal.
         */
        @JvmStatic fun newInstance(pdS: CovidVaccinePdS): CovidVaccineGenericSlotFragment = CovidVaccineGenericSlotFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PdS_BUNDLE_KEY, pdS)
            }
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FragmentCovidVaccineGenericSlotBinding? = null
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null
    private var covidVaccineGenericSlotAdapter: CovidVaccineGenericSlotAdapter? = null
    private var pdS: CovidVaccinePdS? = null
    /**
     * Last combination sent to lockSlot, kept so the generic-error retry can send it again; it is
     * cleared on age and lock exceptions so those are never retried.
     */
    private var covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getSharedViewModel scopes the view model to the activity, so services, patientInfo and
        // both slot lists are shared with the other booking steps.
        bookingCovidVaccineViewModel = getSharedViewModel()

        updateTitle(getString(R.string.covid_vaccine_generic_slot_step_title))

        _binding = FragmentCovidVaccineGenericSlotBinding.bind(view).apply {

            // Passes the services list only if services currently holds a Success, otherwise an
            // empty list; it is read once here, so later changes to services do not reach the
            // adapter.
            covidVaccineGenericSlotAdapter = CovidVaccineGenericSlotAdapter(
                (bookingCovidVaccineViewModel?.services?.value as? Response.Success<List<CovidVaccineType>>)?.data ?: listOf(),
                this@CovidVaccineGenericSlotFragment
            )
            genericSlotListContainer.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = covidVaccineGenericSlotAdapter
            }
        }

        // The arguments win, and the saved state is used only when the arguments carry no pdS.
        pdS = (arguments?.getParcelable(PdS_EXTRA_KEY) ?: savedInstanceState?.getParcelable(PdS_BUNDLE_KEY))

        bookingCovidVaccineViewModel?.let { vm ->

            vm.genericSlotList.observe(viewLifecycleOwner, { response ->

                response?.let {

                    when(it) {

                        is Response.Loading -> {

                            // Empties the list while loading, so old slots cannot be tapped during
                            // a reload.
                            covidVaccineGenericSlotAdapter?.submitList(listOf())
                            progress?.show()
                        }

                        is Response.Success -> {

                            val genericSlotList = it.data

                            // A null or empty list leaves nothing to pick, so a dialog that cannot
                            // be cancelled sends the user back.
                            if(genericSlotList.isNullOrEmpty()) {

                                activity?.showNeutralDialog(
                                    icon = R.drawable.ic_info_outline_black,
                                    title = R.string.empty_covid_vaccine_generic_slot_title,
                                    message = R.string.empty_covid_vaccine_generic_slot_message,
                                    buttonText = R.string.ok_button,
                                    cancelable = false,
                                    callback = { _, _ ->
                                        navigateBack()
                                    }
                                )
                            } else {
                                covidVaccineGenericSlotAdapter?.submitList(genericSlotList)
                            }

                            progress?.dismiss()
                        }

                        is Response.Error -> {

                            // Only an HTTP error body is searched, for the first error whose code
                            // equals the INVALID_CAMPAIGN value; any other failure gives null and
                            // falls through to the retry dialog.
                            val message = (it.networkError as? NetworkError.HttpError)
                                ?.data
                                ?.errors
                                ?.firstOrNull { message ->
                                    CovidVaccineAvailability.INVALID_CAMPAIGN.value == message.code
                                }

                            if (message != null) {

                                activity?.apply {
                                    // popBackStack with the privacy fragment's TAG and flags 0
                                    // removes the entries above that one, leaving the privacy step
                                    // on top.
                                    showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.covid_vaccine_invalid_campaign_title,
                                        message = R.string.covid_vaccine_invalid_campaign_message,
                                        buttonText = R.string.ok_button,
                                        cancelable = false,
                                        callback = { _, _ ->

                                            supportFragmentManager.popBackStack(CovidVaccinePrivacyFragment.TAG, 0)
                                        }
                                    )
                                }
                            } else {

                                // Retry asks for the list again only if patientInfo is a Success
                                // holding a Patient and pdS is set; otherwise retry sends nothing.
                                activity?.showErrorDialog(
                                    positiveAction = { _, _ ->

                                        (bookingCovidVaccineViewModel?.patientInfo?.value as? Response.Success)?.let { patientInfoResponse ->

                                            (patientInfoResponse.data as? Patient)?.let { patient ->

                                                pdS?.let { pds ->
                                                    bookingCovidVaccineViewModel?.getGenericSlotList(pds, patient)
                                                }
                                            }
                                        }
                                    },
                                    negativeAction = { _, _ ->
                                        navigateBack()
                                    }
                                )
                            }

                            progress?.dismiss()
                        }
                    }
                }
            })

            // A Success only dismisses the progress, because nothing in this file moves on after a
            // lock.
            vm.lockedSlotList.observe(viewLifecycleOwner, { response ->

                response?.let {

                    when (it) {

                        is Response.Loading -> {

                            progress?.show()
                        }

                        is Response.Success -> {

                            progress?.dismiss()
                        }

                        is Response.Error -> {

                            when (val exception = it.exception) {

                                is CovidVaccineAgeLockException -> {

                                    // Cleared so that a later retry cannot lock this combination
                                    // again.
                                    covidVaccineGenericSlotCombination = null

                                    activity?.showNeutralDialog(
                                        icon = R.drawable.ic_info_outline_black,
                                        title = R.string.covid_vaccine_age_lock_exception_title,
                                        message = R.string.covid_vaccine_age_lock_exception_message,
                                        buttonText = R.string.ok_button,
                                        cancelable = false,
                                        callback = { _, _ ->
                                            navigateBack()
                                        }
                                    )
                                }

                                is CovidVaccineLockException -> {

                                    covidVaccineGenericSlotCombination = null

                                    // The empty callback keeps the user on the list to choose
                                    // another combination.
                                    activity?.showNeutralDialog(
                                        icon = R.drawable.ic_info_outline_black,
                                        title = R.string.covid_vaccine_lock_exception_title,
                                        message = R.string.covid_vaccine_lock_exception_message,
                                        buttonText = R.string.ok_button,
                                        cancelable = false,
                                        callback = { _, _ -> }
                                    )
                                }

                                else -> {

                                    // Retry calls onGenericSlotSelected with the remembered
                                    // combination, which stores it again and resends lockSlot.
                                    activity?.showErrorDialog(
                                        positiveAction = { _, _ ->

                                            covidVaccineGenericSlotCombination?.let { genericSlotCombination ->
                                                onGenericSlotSelected(genericSlotCombination)
                                            }
                                        },
                                        negativeAction = { _, _ ->
                                            navigateBack()
                                        }
                                    )
                                }
                            }

                            progress?.dismiss()
                        }
                    }
                }
            })
        }

        // Runs on every onViewCreated, including after rotation or a return from the back stack,
        // so the list is fetched again each time the view is rebuilt.
        pdS?.let { pds ->

            (bookingCovidVaccineViewModel?.patientInfo?.value as? Response.Success)?.let { patientInfoResponse ->

                (patientInfoResponse.data as? Patient)?.let { patient ->
                    bookingCovidVaccineViewModel?.getGenericSlotList(pds, patient)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        pdS?.let { pds ->
            outState.putParcelable(PdS_BUNDLE_KEY, pds)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the binding holds no reference to the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    override fun onGenericSlotSelected(
        covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination
    ) {
        // Stored before the request so the lock observer can retry it; it is stored even when
        // patient info or pdS is missing and no request goes out.
        this.covidVaccineGenericSlotCombination = covidVaccineGenericSlotCombination

        (bookingCovidVaccineViewModel?.patientInfo?.value as? Response.Success)?.let { patientInfoResponse ->

            (patientInfoResponse.data as? Patient)?.let { patient ->

                pdS?.let { pds ->

                    bookingCovidVaccineViewModel?.lockSlot(patient.id, pds.campaignId, covidVaccineGenericSlotCombination)
                }
            }
        }
    }

    /**
     * Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed first; the
     * forced-logout flag is raised before the logout is requested.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {

        viewLifecycleOwner.lifecycleScope.launch {

            bookingCovidVaccineViewModel?.run {

                signalForcedLogout(forcedLogoutRequired = true)
                requestLogout()
            }
        }
    }

    /**
     * Passes through to the view model; while bookingCovidVaccineViewModel is null, nothing is
     * saved.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {

        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }
}

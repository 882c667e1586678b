/*
 * Shows the vaccine slots currently held for a booking and lets the user either confirm them or
 * release them when going back. All data comes from the shared booking view model. Its
 * lockedSlotList response fills the list and is cached in a field, and its unLockStatus response
 * reports whether the release worked. The cached details survive recreation through the saved
 * state bundle. onBackPressed uses them to choose between asking for an unlock and just popping
 * the back stack, and identity errors and auth-state saving are handed to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentLockedSlotBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CovidVaccineShowLockedSlotFragment : BaseProtectedFragment(R.layout.fragment_locked_slot) {

    /**
     * Set to null in onDestroyView so the fragment keeps no views after they are destroyed, which
     * is why every use goes through safe calls.
     */
    private var binding: FragmentLockedSlotBinding? = null

    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    /**
     * Comes from the last successful lockedSlotList response or from saved state. When it is
     * non-null, back navigation asks for an unlock instead of leaving directly.
     */
    private var covidVaccineSlotDetails: CovidVaccineSlotDetails? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View model shared with the hosting activity
        bookingCovidVaccineViewModel =
            getSharedViewModel()
        updateTitle(getString(R.string.covid_vaccine_locked_slot_step_title))

        // Restored before the observers are attached, so onBackPressed still knows the held slot
        // after recreation. A later Success response overwrites it.
        covidVaccineSlotDetails = savedInstanceState?.getParcelable(SLOT_DETAILS_BUNDLE_KEY)

        binding = FragmentLockedSlotBinding.bind(view).apply {
            confirmButton.setSafeOnClickListener {
                bookingCovidVaccineViewModel?.confirmLockedSlot()
            }
            slotDetails.apply {
                layoutManager = LinearLayoutManager(context)
            }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop with the view and are
        // registered again each time the view is created.
        bookingCovidVaccineViewModel?.let {
            it.lockedSlotList.observe(viewLifecycleOwner) { response ->
                if (response != null) {
                    when (response) {
                        is Response.Loading -> {
                            progress?.show()
                        }
                        is Response.Success -> {
                            covidVaccineSlotDetails = response.data
                            progress?.dismiss()
                            binding?.slotDetails?.apply {
                                // Vaccine types are passed only while the services LiveData holds
                                // a Success, otherwise an empty list. The slot list holds one or
                                // two entries: the second slot is dropped when it is null or its
                                // PdS is UCP, so a UCP second slot gives a one-row list.
                                adapter =
                                    CovidVaccineShowLockedSlotAdapter(
                                        (it.services.value as? Response.Success<List<CovidVaccineType>>)?.data
                                            ?: emptyList(),
                                        listOfNotNull(
                                            response.data.firstSlot,
                                            // The second slot is not shown when its PdS is of type UCP
                                            response.data.secondSlot.takeUnless { slot ->
                                                slot?.pdS?.type == CovidPdSType.UCP
                                            }
                                        )
                                    )
                            }
                        }
                        is Response.Error -> {
                            (activity)?.showErrorDialog(
                                positiveAction = { _, _ -> navigateBack() },
                                negativeAction = { _, _ -> navigateBack() }
                            )
                            // Both dialog buttons call navigateBack, so a failed load always
                            // leaves this step.
                            progress?.dismiss()
                        }
                    }
                }
            }
            it.unLockStatus.observe(viewLifecycleOwner) { response ->
                if (response != null) {
                    when (response) {
                        is Response.Loading -> {
                            progress?.show()
                        }
                        is Response.Success -> {
                            // Success only hides the progress indicator, and no navigation follows
                            // here.
                            progress?.dismiss()
                        }
                        is Response.Error -> {
                            activity?.apply {
                                // The dialog callback pops back to the entry named
                                // CovidVaccineGenericSlotFragment.TAG. Flag 0 keeps that entry on
                                // the stack and removes only the ones above it.
                                showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_unlocked_failed_title,
                                    message = R.string.covid_vaccine_unlocked_failed_message,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ ->
                                        supportFragmentManager.popBackStack(
                                            CovidVaccineGenericSlotFragment.TAG,
                                            0
                                        )
                                    }
                                )
                            }
                            progress?.dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no slot was received, so a restored fragment gets null and back
        // navigation pops straight away.
        covidVaccineSlotDetails?.let {
            outState.putParcelable(SLOT_DETAILS_BUNDLE_KEY, it)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so no binding outlives the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view's lifecycle scope, so it is cancelled if the view goes away first. The
        // forced-logout signal is raised before the logout request.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // When the view model is null nothing is saved and no exception is raised.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    // Unlocks the held slot if possible, otherwise just goes back
    fun onBackPressed() {
        // Only the first slot's processId is sent, even when two slots are shown. When details
        // exist the screen stays put, and leaving depends on the unLockStatus observer.
        covidVaccineSlotDetails?.let {
            bookingCovidVaccineViewModel?.unlockSlot(it.firstSlot.processId)
        } ?: run {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        /**
         * Built from the class object's toString, so it is "class " followed by the fully
         * qualified class name.
         */
        val TAG: String = CovidVaccineShowLockedSlotFragment::class.java.toString()

        /**
         * Only needs to be unique within this fragment's own saved state bundle.
         */
        private const val SLOT_DETAILS_BUNDLE_KEY: String = "key"

        /**
         * Takes no arguments, because all data arrives through the shared view model.
         */
        @JvmStatic
        fun newInstance() =
            CovidVaccineShowLockedSlotFragment()
    }

}

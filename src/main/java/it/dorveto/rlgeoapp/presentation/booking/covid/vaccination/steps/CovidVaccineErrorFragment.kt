/*
 * Shows the error step of the COVID vaccine booking flow. It reads an availability status and an
 * optional message from its arguments, or from saved state after recreation, and maps the status
 * to one localized error text. newInstance writes the arguments, onViewCreated reads them, and
 * onSaveInstanceState stores them again. Identity errors and auth-state saving go to the shared
 * booking view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineErrorBinding
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getViewModel

class CovidVaccineErrorFragment :
    BaseProtectedFragment(R.layout.fragment_covid_vaccine_error) {

    private var binding: FragmentCovidVaccineErrorBinding? = null
    private var bookingStatus: CovidVaccineAvailability? = null
    private var message: String? = null

    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookingCovidVaccineViewModel = getViewModel()

        updateTitle(getString(R.string.covid_vaccine_error_step_title))

        binding = FragmentCovidVaccineErrorBinding.bind(view)

        // Arguments win over saved state, so saved state is used only when the argument is absent.
        // The as? cast turns a missing or mistyped value into null, which then gets the generic
        // text.
        bookingStatus = (arguments?.getSerializable(BOOKING_STATUS_EXTRA_KEY)
            ?: savedInstanceState?.getSerializable(BOOKING_STATUS_BUNDLE_KEY)) as? CovidVaccineAvailability

        message = arguments?.getString(MESSAGE_EXTRA_KEY)
            ?: savedInstanceState?.getString(MESSAGE_BUNDLE_KEY)

        // A null status, or any value not listed below, falls through to the generic message.
        binding?.errorMessage?.text = when (bookingStatus) {
            CovidVaccineAvailability.INVALID_ASL -> getString(R.string.covid_vaccine_invalid_asl)
            // INVALID_AGE and CAMPAIGN_NOT_FOUND deliberately share the same invalid-age text.
            CovidVaccineAvailability.INVALID_AGE,
            CovidVaccineAvailability.CAMPAIGN_NOT_FOUND -> getString(R.string.covid_vaccine_invalid_age)
            CovidVaccineAvailability.INVALID_ALREADY_BOOKED -> getString(R.string.covid_vaccine_already_booked)
            CovidVaccineAvailability.INVALID_HEALTH_CARD -> getString(R.string.covid_vaccine_invalid_health_card)
            CovidVaccineAvailability.INVALID_CAMPAIGN -> getString(R.string.covid_vaccine_invalid_campaign)
            CovidVaccineAvailability.INVALID_COHORT -> getString(R.string.covid_vaccine_invalid_cohort)
            else -> getString(R.string.covid_vaccine_generic)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The let blocks skip null values, so nothing is written for an absent status or message.
        bookingStatus?.let { outState.putSerializable(BOOKING_STATUS_BUNDLE_KEY, it) }
        message?.let { outState.putString(MESSAGE_BUNDLE_KEY, it) }
    }

    override fun onDestroyView() {
        // Clearing the binding before super keeps the fragment from holding the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine is tied to the view lifecycle and is cancelled with the view. The logout
        // is first marked as forced and then requested. If the view model was never obtained, the
        // safe call does nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.run {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Before onViewCreated the view model is null, so this returns without saving and without
        // throwing.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    companion object {
        /**
         * Built from Class.toString, so it reads like "class
         * it.dorveto.rlgeoapp...CovidVaccineErrorFragment".
         */
        val TAG: String = CovidVaccineErrorFragment::class.java.toString()

        /**
         * The bundle key and the extra key share the value "status", so either lookup finds the
         * same entry.
         */
        private const val BOOKING_STATUS_BUNDLE_KEY = "status"

        private const val BOOKING_STATUS_EXTRA_KEY = "status"

        private const val MESSAGE_BUNDLE_KEY = "message"

        private const val MESSAGE_EXTRA_KEY = "message"

        @JvmStatic
        fun newInstance(covidVaccineAvailability: CovidVaccineAvailability, message: String?) = CovidVaccineErrorFragment().apply {
            arguments = Bundle().apply {
                val bookingStatusTag = BOOKING_STATUS_EXTRA_KEY
                putSerializable(bookingStatusTag, covidVaccineAvailability)

                message?.let {
                    val messageTag = MESSAGE_EXTRA_KEY
                    putString(messageTag, it)
                }
            }
        }
    }

}

/*
 * Shows the user's booked COVID vaccine appointments and lets them open or cancel them, with all
 * data held in a view model shared with the activity. onViewCreated binds the layout, wires the
 * two buttons and observes bookedData and deletedBooking. Each successful bookedData result is
 * stored in bookedDataList, which the show button and delete() read later. Cancelling goes through
 * a confirmation dialog, then delete() asks the view model to remove the earliest booking, and the
 * deletedBooking observer turns the outcome into progress, retry or error dialogs. The binding
 * lives only between onViewCreated and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentShowBookedDataBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineDeleteError
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class BookedCovidVaccineMenuFragment : BaseProtectedFragment(R.layout.fragment_show_booked_data) {
    /**
     * Assigned in onViewCreated, so it is null before then and every use goes through a safe call.
     */
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null
    private var binding: FragmentShowBookedDataBinding? = null
    /**
     * Holds the last successful bookedData list; it stays empty until the first success, so before
     * that the show button and delete() do nothing.
     */
    private var bookedDataList: List<CovidVaccineBookedData> = emptyList()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookingCovidVaccineViewModel = getSharedViewModel()
        updateTitle(getString(R.string.covid_vaccine_booked_menu_step_title))

        binding = FragmentShowBookedDataBinding.bind(view).apply {
            // The layout manager is set only while the fragment is attached to an activity.
            activity?.let { slotList.layoutManager = LinearLayoutManager(it) }

            showButton.setSafeOnClickListener {
                // Only the first booking's id is handed to the view model; an empty list or a null
                // id makes the click do nothing.
                bookedDataList.firstOrNull()?.let { first ->
                    first.id?.let { bookingCovidVaccineViewModel?.setReservationId(it) }
                }
            }

            deleteButton.setSafeOnClickListener {
                // Confirmation step: "yes" runs delete(), "no" closes the dialog without a
                // request.
                activity?.showErrorDialog(
                    title = R.string.delete_booking_confirm_title,
                    message = R.string.delete_booking_confirm_message,
                    positiveButtonText = R.string.yes_button,
                    negativeButtonText = R.string.no_button,
                    positiveAction = { _, _ -> delete() },
                    negativeAction = { _, _ -> /* Nope */ }
                )
            }
        }

        bookingCovidVaccineViewModel?.run {
            // A null value is ignored, and Loading only shows the progress indicator; progress is
            // dismissed once a Success or Error has been handled.
            deletedBooking.observe(viewLifecycleOwner, { response ->
                when (response) {
                    null -> Unit
                    is Response.Loading -> progress?.show()

                    is Response.Success -> {
                        // A Success carrying false counts as a failed delete, so the generic error
                        // dialog offers a retry through delete(); true only dismisses progress.
                        if (!response.data) activity?.showErrorDialog(
                            positiveAction = { _, _ -> delete() },
                            negativeAction = { _, _ -> /* Nope */ }
                        )

                        progress?.dismiss()
                    }

                    is Response.Error -> {
                        // A code is read only from an HttpError, taking the first entry in its
                        // errors list whose code is not null; any other failure leaves code null.
                        val code = (response.networkError as? NetworkError.HttpError)?.let {
                            it.data?.let {
                                it.errors?.find { it.code != null }?.code
                            }
                        }

                        // Any value that matches none of the four named cases falls to the else
                        // branch, which offers a retry.
                        when (CovidVaccineDeleteError.fromValue(code)) {
                            // When the booking no longer exists, OK pops the back stack back to
                            // the entry tagged CovidVaccinePrivacyFragment.TAG; flag 0 keeps that
                            // entry and removes only the ones above it.
                            CovidVaccineDeleteError.BOOKING_NOT_FOUND -> activity?.apply {
                                showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_booked_delete_error_title,
                                    message = R.string.covid_vaccine_booked_delete_error_not_found,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ ->
                                        supportFragmentManager.popBackStack(
                                            CovidVaccinePrivacyFragment.TAG,
                                            0
                                        )
                                    }
                                )
                            }

                            CovidVaccineDeleteError.ALREADY_DELETED -> activity?.apply {
                                showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_booked_delete_error_title,
                                    message = R.string.covid_vaccine_booked_delete_error_already_deleted,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ ->
                                        supportFragmentManager.popBackStack(
                                            CovidVaccinePrivacyFragment.TAG,
                                            0
                                        )
                                    }
                                )
                            }

                            // Delivered or expired bookings cannot be cancelled, so these dialogs
                            // only inform and the user stays on this screen.
                            CovidVaccineDeleteError.ALREADY_DELIVERED -> activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.covid_vaccine_booked_delete_error_title,
                                message = R.string.covid_vaccine_booked_delete_error_already_delivered,
                                buttonText = R.string.ok_button,
                                callback = { _, _ -> /* Nope */ }
                            )

                            CovidVaccineDeleteError.BOOKING_DATE_EXPIRED -> activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.covid_vaccine_booked_delete_error_title,
                                message = R.string.covid_vaccine_booked_delete_error_date_expired,
                                buttonText = R.string.ok_button,
                                callback = { _, _ -> /* Nope */ }
                            )

                            else -> activity?.showErrorDialog(
                                positiveAction = { _, _ -> delete() },
                                negativeAction = { _, _ -> /* Nope */ }
                            )
                        }

                        progress?.dismiss()
                    }
                }
            })

            bookedData.observe(viewLifecycleOwner, { response ->
                when (response) {
                    // Only a Success changes the screen; loading and errors leave the previous
                    // content in place.
                    null, is Response.Loading, is Response.Error -> Unit
                    is Response.Success -> {
                        val data = response.data
                        // Stored before the views are updated, so the buttons act on the same list
                        // that is shown.
                        bookedDataList = data

                        binding?.apply {
                            // Shows the first booking's userCode, or an empty string when there
                            // are no bookings.
                            bookedDataCodeValue.text = data.firstOrNull()?.userCode ?: ""
                            // The drug store section is visible when at least one booking has a
                            // type other than COVID_CENTER.
                            bookedDataDrugStore.visibility =
                                if (data.any { it.type != CovidPdSType.COVID_CENTER })
                                    View.VISIBLE
                                else View.GONE

                            deleteButton.apply {
                                // Cancelling is allowed only if every booking is still in the
                                // future; with one appointment tomorrow and one yesterday the
                                // button is disabled. isClickable follows isEnabled.
                                isEnabled = data.isNotEmpty() && data.all {
                                    it.parsedDate.timeInMillis > System.currentTimeMillis()
                                }
                                isClickable = isEnabled
                            }

                            showButton.apply {
                                isEnabled = data.isNotEmpty()
                                isClickable = isEnabled
                            }

                            // The services value is read once, at the moment bookedData changes;
                            // if it is not a Success yet, the adapter gets an empty list and is
                            // not rebuilt when services arrive later.
                            val serviceData =
                                (services.value as? Response.Success<List<CovidVaccineType>>)
                                    ?.data
                                    ?: emptyList()

                            slotList.adapter = BookedCovidVaccineMenuAdapter(
                                serviceData,
                                data.run {
                                    // If any booking is of type UCP, only the first booking of the
                                    // list is shown; otherwise the whole list is.
                                    if (any { it.type == CovidPdSType.UCP }) {
                                        listOf(first())

                                    } else this

                                }
                            )
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed; the observers reach the
        // views only through binding?.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view lifecycle scope, so the coroutine is cancelled if the view is
        // destroyed; the forced logout is signalled before the logout request.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.run {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Does nothing if the view model has not been obtained yet, that is, before onViewCreated.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }


    /**
     * Booked vaccine procedures
     */

    fun delete() {
        // Picks the booking with the smallest parsedDate; with appointments in 10 and 40 days, the
        // admissionCode of the 10-day one is sent. On equal dates the earlier one in the list
        // wins, and an empty list sends nothing.
        bookedDataList
            .minByOrNull { it.parsedDate.timeInMillis }
            ?.let { bookingCovidVaccineViewModel?.deleteBooking(it.admissionCode) }
    }


    /**
     * Static area
     */

    companion object {
        /**
         * Takes no arguments; everything the fragment shows comes from the shared view model.
         */
        @JvmStatic
        fun newInstance() = BookedCovidVaccineMenuFragment()

        /**
         * The tag is the class's toString(), for example "class
         * it.dorveto...BookedCovidVaccineMenuFragment", which includes the "class " prefix.
         */
        val TAG = BookedCovidVaccineMenuFragment::class.java.toString()
    }
}

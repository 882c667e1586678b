/*
 * Shows the admission code after a vaccination booking and lets the user continue to load the
 * booked data, or go back. It shares `BookingCovidVaccineViewModel` with its activity and reacts
 * to two of its LiveData streams. A successful `bookResult` fills in the code and wires the
 * continue button. The button calls `getBookedData`, whose `bookedData` updates drive the progress
 * HUD. When those updates finish, they close the dialog, and on error they first return the back
 * stack to the privacy step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import io.github.rupinderjeet.kprogresshud.KProgressHUD

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineBookingDataBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CovidVaccineCodeDialog : DialogFragment() {

    /**
     * Both are nullable because the HUD needs an activity and the binding lives only between
     * `onCreateView` and `onDestroyView`.
     */
    private var progress: KProgressHUD? = null
    private var binding: FragmentCovidVaccineBookingDataBinding? = null

    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let {
            // The HUD is built only while attached to an activity and can't be cancelled by the
            // user.
            progress = KProgressHUD.create(it)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_label))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(.5f)
        }

        // The shared view model is the one the booking flow's other screens use, so this dialog
        // sees the same booking results.
        bookingCovidVaccineViewModel = getSharedViewModel<BookingCovidVaccineViewModel>()

        binding = FragmentCovidVaccineBookingDataBinding
            .inflate(LayoutInflater.from(context))

        // The user can't dismiss the dialog with back or an outside touch, so it closes only
        // through the flows below.
        dialog?.apply {
            isCancelable = false
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookingCovidVaccineViewModel?.let { bookingCovidVaccineViewModel ->
            bookingCovidVaccineViewModel.bookedData.observe(viewLifecycleOwner) { result ->
                result?.let {
                    when (it) {
                        is Response.Loading -> {
                            progress?.show()
                        }
                        is Response.Success -> {
                            progress?.dismiss()
                            dismiss()
                        }
                        is Response.Error -> {
                            progress?.dismiss()
                            // With flags 0, entries above the privacy fragment are popped and the
                            // privacy fragment itself stays on top.
                            activity?.supportFragmentManager?.popBackStack(
                                CovidVaccinePrivacyFragment.TAG,
                                0
                            )
                            dismiss()
                        }
                    }
                }
            }

            bookingCovidVaccineViewModel.bookResult.observe(viewLifecycleOwner) { result ->
                if (result is Response.Success<CovidVaccineBook>) {
                    // These values are captured when the success arrives, so a later tap uses this
                    // booking's ids, not the view's current text.
                    val patientId = result.data.patientId
                    val code = result.data.admissionCode

                    binding?.apply {
                        this.code.setText(code)
                        this.continueButton.setSafeOnClickListener {
                            // A blank patient id or code can't be looked up, so the flow returns
                            // to the privacy step instead.
                            if (!(patientId.isBlank() || code.isBlank())) {
                                bookingCovidVaccineViewModel.getBookedData(patientId, code)
                            } else {
                                activity?.supportFragmentManager?.popBackStack(
                                    CovidVaccinePrivacyFragment.TAG, 0
                                )
                                dismiss()
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so dropping the binding here avoids holding on to
        // destroyed views.
        binding = null

        super.onDestroyView()
    }

    companion object {
        /**
         * Used as the fragment tag when the dialog is shown or looked up.
         */
        val TAG: String = CovidVaccineCodeDialog::class.java.toString()

        @JvmStatic
        fun newInstance(): CovidVaccineCodeDialog = CovidVaccineCodeDialog()
    }

}

/*
 * Collects a phone number and an email, each typed twice, then books the locked vaccination slot
 * through the booking view model it shares with the other booking steps. Each edit cancels that
 * field's pending check, disables the continue button and posts a Runnable after
 * FIELDS_VALIDATION_DELAY. The Runnable sets one of four validity flags, recomputes the button and
 * shows or clears that field's error. The slot details come from the saved bundle or from
 * lockedSlotList, and the campaign id comes from pdS. Observers on unLockStatus and bookResult
 * drive the progress indicator, the success dialog and the retry or back choices.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.os.Bundle
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineContactBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.validateAsEmail
import it.dorveto.rlgeoapp.extensions.validateAsPhoneNumberInput
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * As a BaseProtectedFragment it also supplies identityErrorCallback and saveAuthState, and both
 * hand off to the shared view model.
 */
class CovidVaccineContactFragment :
    BaseProtectedFragment(R.layout.fragment_covid_vaccine_contact) {
    
    /**
     * Set at the end of onViewCreated and cleared in onDestroyView. Every use goes through ?., so
     * a Runnable or callback that fires without a view changes no widgets.
     */
    private var binding: FragmentCovidVaccineContactBinding? = null
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null
    
    /**
     * Stays null until onViewCreated reads pdS. While it is null, submit does nothing.
     */
    private var campaignId: String? = null
    
    /**
     * Restored from the saved bundle, then replaced by each successful non-null lockedSlotList
     * value. Both submit and the cancel button read it.
     */
    private var covidVaccineSlotDetails: CovidVaccineSlotDetails? = null
    
    /**
     * All four flags start false, so the continue button cannot be enabled until every field has
     * passed a check at least once.
     */
    private var phoneValid = false
    private var confirmPhoneValid = false
    private var emailValid = false
    private var confirmEmailValid = false
    
    /**
     * A null text counts as invalid; otherwise validateAsPhoneNumberInput decides. The button is
     * recomputed before the error view, so both reflect the same new flag.
     */
    private val validatePhoneNumber = Runnable {
        val phoneNumber = binding?.phoneNumberInput?.text?.toString()
        phoneValid = phoneNumber != null && phoneNumber.validateAsPhoneNumberInput()
            
        updateButtonStatus()
        updatePhoneErrorViews(!phoneValid)
    }
    
    /**
     * Compares the two phone texts exactly, so "333 1234" and "3331234" do not match. The format
     * itself is judged only on the first field through phoneValid.
     */
    private val validateConfirmPhoneNumber =
        Runnable {
            val confirmPhoneNumber = binding?.confirmPhoneNumberInput?.text?.toString()
            val phoneNumber = binding?.phoneNumberInput?.text?.toString()
    
            confirmPhoneValid = confirmPhoneNumber == phoneNumber
            updateButtonStatus()
            updateConfirmPhoneErrorViews(!confirmPhoneValid)
        }
    
    /**
     * Same flow as the phone check, with validateAsEmail deciding whether the address is
     * acceptable.
     */
    private val validateEmail = Runnable {
        val email = binding?.emailInput?.text?.toString()
        emailValid = email != null && email.validateAsEmail()
        
        updateButtonStatus()
        updateEmailErrorViews(!emailValid)
    }
    
    /**
     * Exact string match against the email field, so a difference in letter case or spacing counts
     * as a mismatch.
     */
    private val validateConfirmEmail = Runnable {
        val confirmEmail = binding?.confirmEmailInput?.text?.toString()
        val email = binding?.emailInput?.text?.toString()
        
        confirmEmailValid = confirmEmail == email
        updateButtonStatus()
        updateConfirmEmailErrorViews(!confirmEmailValid)
    }
    
    /**
     * Gets the view model first, because the listeners and observers set up below call it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Koin's getSharedViewModel returns the instance scoped to the host activity, so this step
        // sees the same lockedSlotList, pdS and booking results as the other steps.
        bookingCovidVaccineViewModel = getSharedViewModel<BookingCovidVaccineViewModel>()
        
        val title = getString(R.string.covid_vaccine_contact_step_title)
        updateTitle(title)
    
        // Null on a first creation. After recreation it holds what onSaveInstanceState wrote, and
        // lockedSlotList may overwrite it when its observer gets the current value.
        covidVaccineSlotDetails = savedInstanceState?.getParcelable(SLOT_DETAILS_BUNDLE_KEY)
        
        // Each field is validated after a short pause in typing; the continue button stays disabled meanwhile
        val binding = FragmentCovidVaccineContactBinding.bind(view).apply {
            phoneNumberInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Removing the pending run before afterTextChanged posts it again makes the
                    // check fire only after a full pause. For example, with keystrokes 200 ms
                    // apart the check runs once, 500 ms after the last one.
                    handler.removeCallbacks(validatePhoneNumber)
                    // Disabled at once because the flags still describe the old text. Otherwise an
                    // edited, unchecked value could be submitted before the delayed check runs.
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
    
                    // Hides any error while the user is still typing; the delayed check shows it
                    // again if needed.
                    updatePhoneErrorViews(false)
                }
    
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(
                        validatePhoneNumber,
                        FIELDS_VALIDATION_DELAY
                    )
    
                    // A change to the main number can break or restore the match, so the confirm
                    // check is scheduled too. This happens only when the confirm field holds text,
                    // so an untouched confirm field is not flagged.
                    val confirmPhoneNumber = confirmPhoneNumberInput.text
                    if (!confirmPhoneNumber.isNullOrBlank()) {
                        handler.postDelayed(
                            validateConfirmPhoneNumber,
                            FIELDS_VALIDATION_DELAY
                        )
                    }
                }
            })
            // Focusing the field hides its error until the next delayed check.
            phoneNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updatePhoneErrorViews(false)
                }
            }
            // This watcher schedules only the match check. phoneValid keeps the value from the
            // last edit of the main field.
            confirmPhoneNumberInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    handler.removeCallbacks(validateConfirmPhoneNumber)
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    
                    updatePhoneErrorViews(false)
                }
    
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                
                // The match is rechecked 500 ms after the last edit, the same as for the main
                // field.
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(
                        validateConfirmPhoneNumber,
                        FIELDS_VALIDATION_DELAY
                    )
                }
            })
            confirmPhoneNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateConfirmPhoneErrorViews(false)
                }
            }
            // Mirrors the phone watcher: cancel, disable, then debounce the email check.
            emailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    handler.removeCallbacks(validateEmail)
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    
                    updatePhoneErrorViews(false)
                }
    
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(
                        validateEmail,
                        FIELDS_VALIDATION_DELAY
                    )
    
                    // As with the phone, a non-blank confirmation is rechecked whenever the main
                    // email changes.
                    val confirmEmail = confirmEmailInput.text
                    if (!confirmEmail.isNullOrBlank()) {
                        handler.postDelayed(
                            validateConfirmEmail,
                            FIELDS_VALIDATION_DELAY
                        )
                    }
                }
            })
            emailInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateEmailErrorViews(false)
                }
            }
            // Only the email match check is posted from here.
            confirmEmailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    handler.removeCallbacks(validateConfirmEmail)
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    
                    updatePhoneErrorViews(false)
                }
    
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                
                override fun afterTextChanged(s: Editable?) {
                    handler.postDelayed(
                        validateConfirmEmail,
                        FIELDS_VALIDATION_DELAY
                    )
                }
            })
            confirmEmailInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateConfirmEmailErrorViews(false)
                }
            }
            
            // Release the locked slot if there is one, otherwise go straight back to slot selection
            cancelButton.setSafeOnClickListener {
                // firstSlot.processId identifies the lock to release. The result comes back
                // through the unLockStatus observer below.
                covidVaccineSlotDetails?.let {
                    bookingCovidVaccineViewModel?.unlockSlot(
                        it.firstSlot.processId
                    )
                } ?: activity?.supportFragmentManager?.popBackStack(
                    CovidVaccineGenericSlotFragment.TAG,
                    0
                )
            }
            // The button is enabled only when all four flags are true, though submit itself does
            // not check them.
            continueButton.setSafeOnClickListener {
                submit()
            }
        }
        
        // Stored only after every listener is attached. The Runnables read fields through this
        // property, not the local binding.
        this.binding = binding
        
        bookingCovidVaccineViewModel?.also {
            // Only a Success with non-null data replaces the slot details. Loading, Error and null
            // data keep the earlier value.
            it.lockedSlotList.observe(viewLifecycleOwner) { response ->
                if (response is Response.Success) {
                    response.data?.let {
                        this.covidVaccineSlotDetails = it
                    }
                }
            }
            
            // Read once per view creation; later changes to pdS are not picked up here.
            campaignId = it.pdS.value?.campaignId
    
            // Success only dismisses the progress. Error shows a dialog whose OK button goes back
            // to slot selection, and the progress is dismissed in both cases.
            it.unLockStatus.observe(viewLifecycleOwner) { response ->
                if (response != null) {
                    when (response) {
                        is Response.Loading -> progress?.show()
                        is Response.Success -> {
                            progress?.dismiss()
                        }
                        is Response.Error -> {
                            activity?.let { currentActivity ->
                                currentActivity.showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_unlocked_failed_title,
                                    message = R.string.covid_vaccine_unlocked_failed_message,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ ->
                                        currentActivity.supportFragmentManager.popBackStack(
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
    
            // Success opens CovidVaccineCodeDialog. Error offers going back or calling submit
            // again, which re-reads the current field texts.
            it.bookResult.observe(viewLifecycleOwner) { response ->
                if (response != null) {
                    when (response) {
                        is Response.Loading -> progress?.show()
                        is Response.Success -> {
                            activity?.let {
                                CovidVaccineCodeDialog
                                    .newInstance()
                                    .show(
                                        it.supportFragmentManager,
                                        CovidVaccineCodeDialog.TAG
                                    )
                            }
                            
                            progress?.dismiss()
                        }
                        is Response.Error -> {
                            activity?.let {
                                it.showErrorDialog(
                                    negativeAction = { _, _ ->
                                        navigateBack()
                                    },
                                    positiveAction = { _, _ ->
                                        submit()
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
    
    /**
     * Writes nothing when no slot is known, so the restore in onViewCreated then yields null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        
        covidVaccineSlotDetails?.let {
            outState.putParcelable(SLOT_DETAILS_BUNDLE_KEY, it)
        }
    }
    
    /**
     * Drops pending checks so none runs on a stopped fragment. They are posted again only by the
     * next text change, so the flags and the button keep their last state meanwhile.
     */
    override fun onStop() {
        super.onStop()
        
        handler.apply {
            removeCallbacks(validatePhoneNumber)
            removeCallbacks(validateConfirmPhoneNumber)
            removeCallbacks(validateEmail)
            removeCallbacks(validateConfirmEmail)
        }
    }
    
    /**
     * Cleared before super so nothing holds the old view hierarchy after it is destroyed.
     */
    override fun onDestroyView() {
        binding = null
        
        super.onDestroyView()
    }
    
    /**
     * Runs in the view's lifecycle scope, so the work is cancelled if the view goes away. The
     * forced-logout signal is set before the logout request.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }
    
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        bookingCovidVaccineViewModel?.saveAuthState(
            authState = authState,
            cipher = cipher
        )
    }
    
    /**
     * Sets isClickable and isEnabled together, matching how the text watchers disable the button,
     * so the two never disagree.
     */
    private fun updateButtonStatus() {
        binding?.continueButton?.let {
            val status = phoneValid &&
                confirmPhoneValid &&
                emailValid &&
                confirmEmailValid
            
            it.apply {
                isClickable = status
                isEnabled = status
            }
        }
    }
    
    /**
     * true puts the phone error text on the label; false clears it through clearError. The other
     * three helpers follow the same pattern for their own labels.
     */
    private fun updatePhoneErrorViews(error: Boolean) {
        if (error) {
            binding
                ?.phoneNumberLabel
                ?.error = getString(R.string.covid_vaccine_phone_number_error)
        } else {
            binding?.phoneNumberLabel?.clearError()
        }
    }
    
    private fun updateConfirmPhoneErrorViews(error: Boolean) {
        if (error) {
            binding
                ?.confirmPhoneNumberLabel
                ?.error = getString(R.string.covid_vaccine_phone_number_confirm_error)
        } else {
            binding?.confirmPhoneNumberLabel?.clearError()
        }
    }
    
    private fun updateEmailErrorViews(error: Boolean) {
        if (error) {
            binding?.emailLabel?.error = getString(R.string.covid_vaccine_email_error)
        } else {
            binding?.emailLabel?.clearError()
        }
    }
    
    private fun updateConfirmEmailErrorViews(error: Boolean) {
        if (error) {
            binding
                ?.confirmEmailLabel
                ?.error = getString(R.string.covid_vaccine_email_confirm_error)
        } else {
            binding?.confirmEmailLabel?.clearError()
        }
    }
    
    /**
     * Sends only the first phone and email fields, since the confirm fields exist just for
     * matching. If the binding, a text, campaignId or the slot details is null, nothing is sent
     * and nothing is reported.
     */
    fun submit() {
        binding?.let { currentBinding ->
            currentBinding.emailInput.text?.toString()?.let { email ->
                currentBinding.phoneNumberInput.text?.toString()?.let { phoneNumber ->
                    campaignId?.let { campaignId ->
                        covidVaccineSlotDetails?.let { covidVaccineSlotDetails ->
                            bookingCovidVaccineViewModel?.bookSlot(
                                phoneNumber = phoneNumber,
                                email = email,
                                campaignId = campaignId,
                                covidVaccineSlotDetails = covidVaccineSlotDetails
                            )
                        }
                    }
                }
            }
        }
    }
    
    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the slot details parcelable.
         */
        private const val SLOT_DETAILS_BUNDLE_KEY = "slot"
        
        /**
         * Pause in milliseconds after the last keystroke before a field is checked.
         */
        private const val FIELDS_VALIDATION_DELAY = 500L
        
        /**
         * Class.toString gives "class " followed by the fully qualified name, which then serves as
         * the fragment tag.
         */
        val TAG: String = CovidVaccineContactFragment::class.java.toString()
        
        /**
         * Takes no arguments because the fragment reads its data from the shared view model and
         * the saved bundle.
         */
        @JvmStatic
        fun newInstance(): CovidVaccineContactFragment {
            return CovidVaccineContactFragment()
        }
    }
}

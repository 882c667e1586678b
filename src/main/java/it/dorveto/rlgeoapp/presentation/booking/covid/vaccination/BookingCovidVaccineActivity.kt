/*
 * Runs a multi-step COVID vaccine booking wizard inside navHostFragment, choosing each step from
 * results that a shared view model publishes. onCreate reads an optional CovidVaccinePdS and
 * LatLng from the intent or the saved bundle, shows the privacy step on a fresh start and
 * registers the observers. Each observer either pushes the next step with navigateWizardTo or pops
 * the back stack to an earlier tag. onBackPressed adds its own routing on top of that back stack.
 * Session handling copies the view model's flows into base-class flags, and startUserConfirmation
 * uses them to reload the token or close the activity.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.ActivityBookingCovidVaccineBinding
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineOperation
import it.dorveto.rlgeoapp.extensions.navigateWizardTo
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.BookedCovidVaccineBookingCFFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.BookedCovidVaccineBookingCodeFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.BookedCovidVaccineBookingPdfFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.BookedCovidVaccineMenuFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineContactFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineErrorFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineGenericSlotFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineManualDataFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccinePdSFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccinePrivacyFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps.CovidVaccineShowLockedSlotFragment
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BookingCovidVaccineActivity: BaseProtectedNestedActivity() {
  /**
   * Set in onCreate and cleared in onDestroy, so every observer goes through binding?.apply and
   * skips navigation while no view exists.
   */
  private var binding: ActivityBookingCovidVaccineBinding? = null

  /**
   * Optional preselected point of service. When present, a VALID patient check also selects it. An
   * INVALID_ALREADY_BOOKED status then skips the booking-code branch and, because data is
   * non-null, falls through to the error step.
   */
  private var covidVaccinePdS: CovidVaccinePdS? = null
  /**
   * Only read from the intent or the bundle and written back on save.
   */
  private var position: LatLng? = null

  /**
   * Internal, so other code in the same module can reach the shared view model.
   */
  internal var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must be assigned before registerObservers and the flow observers run; they all use safe
    // calls and would do nothing while it is null.
    bookingCovidVaccineViewModel = getViewModel()

    // The intent extra takes priority; the saved bundle is read only when the extra is absent.
    covidVaccinePdS = intent.getParcelableExtra(VACCINATION_CENTER_ELEMENT_EXTRA_KEY)
      ?: savedInstanceState?.getParcelable(VACCINATION_CENTER_ELEMENT_BUNDLE_KEY)
    position = intent.getParcelableExtra(POSITION_EXTRA_KEY)
      ?: savedInstanceState?.getParcelable(POSITION_BUNDLE_KEY)

    binding = ActivityBookingCovidVaccineBinding.inflate(layoutInflater).also {
      setContentView(it.root)
      setSupportActionBar(it.topBar)
      it.topBar.setNavigationOnClickListener(this)
      supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
      }

      // Runs only on first creation, because after recreation the fragment manager restores the
      // existing back stack. The privacy entry goes on the back stack so that
      // popBackStack(CovidVaccinePrivacyFragment.TAG, 0) can return to it, and while it is the
      // only entry, back finishes the activity.
      if (savedInstanceState == null) supportFragmentManager.beginTransaction()
        .replace(
          it.navHostFragment.id,
          CovidVaccinePrivacyFragment.newInstance(),
          CovidVaccinePrivacyFragment.TAG
        )
        .addToBackStack(CovidVaccinePrivacyFragment.TAG)
        .commit()
    }

    registerObservers()
    addCloseRequiredObserver()
    addAuthenticationRequiredObserver()
  }

  /**
   * Read by onCreateOptionsMenu and changed only through toggleRefreshPdSButton, which rebuilds
   * the menu.
   */
  private var showPdSRefreshButton = false

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // The menu is cleared when the flag is off, so the refresh item disappears once
    // invalidateOptionsMenu runs again; returning true keeps the menu shown.
    if (showPdSRefreshButton) {
      menuInflater.inflate(R.menu.covid_vaccine_booking_menu, menu)
    }else{
      menu?.clear()
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.covid_vaccine_pds_list_refresh -> {
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as? CovidVaccinePdSFragment)?.refreshPdSList()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Only non-null values are written, so onCreate gets null back for anything that was missing.
    covidVaccinePdS?.let {
      outState.putParcelable(VACCINATION_CENTER_ELEMENT_BUNDLE_KEY, it)
    }

    position?.let {
      outState.putParcelable(POSITION_BUNDLE_KEY, it)
    }
  }

  override fun onBackPressed() {
    val backStackCount       = supportFragmentManager.backStackEntryCount
    // The entry just below the top, for example index 1 when there are 3 entries; null with fewer
    // than 2.
    val previousEntry        = if (backStackCount > 1 ) supportFragmentManager.getBackStackEntryAt( backStackCount - 2 ).name else null
    val currentEntry         = if (backStackCount > 0 ) supportFragmentManager.getBackStackEntryAt( backStackCount - 1 ).name else null
    var covidVaccinePdSFrag  : CovidVaccinePdSFragment? = null

    // Requires at least one visible fragment, because first throws when none matches.
    supportFragmentManager.fragments.first { it.isVisible }.let {
      val lockedSlotFrag = it as? CovidVaccineShowLockedSlotFragment

      if (it is CovidVaccinePdSFragment){
        covidVaccinePdSFrag = it
      }

      when {
        (1 == backStackCount) -> ActivityCompat.finishAfterTransition(this)

        (covidVaccinePdSFrag?.canGoBack() == true) -> {
          // The PdS fragment's inner navigation consumes back before any stack pop.
          covidVaccinePdSFrag?.goBack()
        }

        // Steps reached from these entries go straight back to the privacy step
        (
          previousEntry == CovidVaccineManualDataFragment.TAG ||
            currentEntry == BookedCovidVaccineBookingCodeFragment.TAG ||
            currentEntry == BookedCovidVaccineMenuFragment.TAG
        ) -> {
          // Flag 0 keeps the privacy entry and pops everything above it. For example, privacy →
          // manual data → PdS gives previousEntry = manual data, so back from PdS returns straight
          // to privacy when the PdS fragment cannot go back itself.
          supportFragmentManager.popBackStack(CovidVaccinePrivacyFragment.TAG, 0)
        }

        else -> {
          if (lockedSlotFrag != null){
            // The locked-slot step handles its own back, so default popping applies only to the
            // other steps.
            lockedSlotFrag.onBackPressed()
          }else{
            super.onBackPressed()
          }
        }
      }
    }
  }

  override fun onDestroy() {
    binding = null
    super.onDestroy()
  }

  /**
   * Each observer copies the latest flow value into a base-class flag; launchWhenStarted suspends
   * collection while the activity is below STARTED.
   */
  override fun addCloseRequiredObserver() {
    lifecycleScope.launchWhenStarted {
      bookingCovidVaccineViewModel?.closeRequiredFlow?.collect {
        closeRequiredFlag.set(it)
      }
    }
  }

  override fun addForcedLogoutObserver() {
    lifecycleScope.launchWhenStarted {
      bookingCovidVaccineViewModel?.forcedLogoutFlow?.collect {
        forcedLogoutFlag.set(it)
      }
    }
  }

  override fun addAuthenticationRequiredObserver() {
    lifecycleScope.launchWhenStarted {
      bookingCovidVaccineViewModel?.authenticationRequiredFlow?.collect {
        authenticationRequiredFlag.set(it)
      }
    }
  }

  /**
   * Called from outside the activity so the current step decides whether the refresh action
   * appears.
   */
  fun toggleRefreshPdSButton(show: Boolean){
    showPdSRefreshButton = show
    invalidateOptionsMenu()
  }

  private fun registerObservers() {
    bookingCovidVaccineViewModel?.apply {
      operation.observe(
        this@BookingCovidVaccineActivity
      ) {
        // BOOK opens manual data entry and MANAGE opens the CF lookup; any other value leaves the
        // screen unchanged.
        when (it) {
          CovidVaccineOperation.BOOK -> binding?.apply {
            navigateWizardTo(
              CovidVaccineManualDataFragment.newInstance(),
              CovidVaccineManualDataFragment.TAG,
              navHostFragment.id
            )
          }

          CovidVaccineOperation.MANAGE -> binding?.apply {
            navigateWizardTo(
              BookedCovidVaccineBookingCFFragment.newInstance(),
              BookedCovidVaccineBookingCFFragment.TAG,
              navHostFragment.id
            )
          }

          else -> Unit
        }
      }

      patientInfo.observe(
        this@BookingCovidVaccineActivity
      ) {
        binding?.apply navHost@{
          // A Success gives data, while an Error gives a network error. Only an HttpError carries
          // a body, and only its first error is used.
          val data = (it as? Response.Success)?.data
          val networkError = (it as? Response.Error)?.networkError

          val errorResponse = (networkError as? NetworkError.HttpError)?.data?.errors?.firstOrNull()
          val code = data?.status

          when {
            (CovidVaccineAvailability.INVALID_ALREADY_BOOKED == code && covidVaccinePdS == null) -> {
              navigateWizardTo(
                BookedCovidVaccineBookingCodeFragment.newInstance(),
                BookedCovidVaccineBookingCodeFragment.TAG,
                navHostFragment.id
              )
            }

            (CovidVaccineAvailability.VALID == code) -> {
              navigateWizardTo(
                CovidVaccinePdSFragment.newInstance(),
                CovidVaccinePdSFragment.TAG,
                navHostFragment.id
              )

              // The PdS list is pushed before selectPdS runs, so the list stays underneath
              // whatever step follows.
              covidVaccinePdS?.let { covidVaccinePdS ->
                selectPdS(covidVaccinePdS)
              }
            }

            (
              CovidVaccineAvailability.CAMPAIGN_NOT_FOUND.value == errorResponse?.code ||
                CovidVaccineAvailability.INVALID_ASL.value == errorResponse?.code ||
                CovidVaccineAvailability.INVALID_COHORT.value == errorResponse?.code ||
                CovidVaccineAvailability.INVALID_AGE.value == errorResponse?.code ||

                (null != data)
              ) -> {
              navigateWizardTo(
                CovidVaccineErrorFragment.newInstance(
                  data?.status ?: CovidVaccineAvailability.fromValue(errorResponse?.code),
                  data?.errorMessage ?: errorResponse?.text
                ),
                CovidVaccineErrorFragment.TAG,
                navHostFragment.id
              )
            }

            else -> {}
          }
        }
      }

      pdS.observe(
        this@BookingCovidVaccineActivity
      ) { pds ->
        pds?.let {
          binding?.apply {
            navigateWizardTo(
              CovidVaccineGenericSlotFragment.newInstance(pds),
              CovidVaccineGenericSlotFragment.TAG,
              navHostFragment.id
            )
          }
        }
      }

      lockedSlotList.observe(
        this@BookingCovidVaccineActivity
      ) {
        // Only a Success response moves on; errors and loading states keep the current step.
        if (it is Response.Success ) {
          binding?.apply {
            navigateWizardTo(
              CovidVaccineShowLockedSlotFragment.newInstance(),
              CovidVaccineShowLockedSlotFragment.TAG,
              navHostFragment.id
            )
          }
        }
      }

      unLockStatus.observe(
        this@BookingCovidVaccineActivity
      ) {
        if (it is Response.Success ) {
          // Flag 0 keeps the generic slot step and returns to it once a slot is unlocked.
          supportFragmentManager.popBackStack(CovidVaccineGenericSlotFragment.TAG, 0)
        }
      }

      confirmedLockedSlot.observe(
        this@BookingCovidVaccineActivity
      ) {
        // Compares to true so that a null value counts as not confirmed.
        if ( it == true) {
          binding?.apply {
            navigateWizardTo(
              CovidVaccineContactFragment.newInstance(),
              CovidVaccineContactFragment.TAG,
              navHostFragment.id
            )
          }
        }
      }

      bookedData.observe(
        this@BookingCovidVaccineActivity
      ) {
        if (it is Response.Success) {
          binding?.apply {
            navigateWizardTo(
              BookedCovidVaccineMenuFragment.newInstance(),
              BookedCovidVaccineMenuFragment.TAG,
              navHostFragment.id
            )
          }
        }

      }

      patient.observe(
        this@BookingCovidVaccineActivity
      ) {
        if (it is Response.Success) {
          binding?.apply {
            navigateWizardTo(
              BookedCovidVaccineBookingCodeFragment.newInstance(),
              BookedCovidVaccineBookingCodeFragment.TAG,
              navHostFragment.id
            )
          }
        }
      }

      deletedBooking.observe(
        this@BookingCovidVaccineActivity
      ) {
        // Pops to privacy only when deletion returned exactly true.
        if ((it as? Response.Success)?.data == true) {
          supportFragmentManager.popBackStack(CovidVaccinePrivacyFragment.TAG, 0)
        }
      }

      reservationId.observe(
        this@BookingCovidVaccineActivity
      ) {
        // The id is passed to the PDF step, and null emissions are ignored.
        if ( it != null ) {
          binding?.apply {
            navigateWizardTo(
              BookedCovidVaccineBookingPdfFragment.newInstance(id = it),
              BookedCovidVaccineBookingPdfFragment.TAG,
              navHostFragment.id
            )
          }
        }
      }
    }
  }

  /**
   * Runs only while resumed. With a token and a valid session, the token is reloaded and
   * onErrorAction handles failure. With a token but an invalid session, a forced logout is
   * signalled, the authentication flag is cleared and dismissing the dialog finishes. Without a
   * token, the close signal and SessionExpiredActivity start only if neither close nor forced
   * logout is flagged, and the activity finishes in both of those cases.
   */
  override fun startUserConfirmation() {
    lifecycleScope.launchWhenResumed {
      when {
        bookingCovidVaccineViewModel?.hasUserToken() == true -> when {
          bookingCovidVaccineViewModel?.isSessionValid() == true -> {
            reloadUserToken { onErrorAction() }
          }

          else -> {
            bookingCovidVaccineViewModel?.run {
              signalForcedLogout(true)
              updateAuthenticationRequired(false)
            }

            showSessionExpiredDialog { _, _ -> ActivityCompat.finishAfterTransition(this@BookingCovidVaccineActivity) }
          }
        }

        else -> {
          when {
            (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) -> {
              lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                  async {
                    bookingCovidVaccineViewModel?.apply {
                      updateAuthenticationRequired(false)
                      signalCloseRequired(true)
                    }
                  }
                }.await()
              }

              startActivity(SessionExpiredActivity.newIntent(this@BookingCovidVaccineActivity))
            }
          }

          ActivityCompat.finishAfterTransition(this@BookingCovidVaccineActivity)
        }
      }
    }
  }

  override fun wipeData() {
    // Clears the saved auth state first, then the biometric keys.
    bookingCovidVaccineViewModel?.run {
      clearSavedAuthState()
      BiometricHelper.clearKeys()
    }
  }

  override suspend fun executeReloadAuthState(
    authenticationResult: BiometricPrompt.AuthenticationResult
  ) {
    // The cipher from the biometric prompt result is preferred, and only that path also clears the
    // authentication-required flag.
    authenticationResult.cryptoObject?.cipher?.let { promptCipher ->
      bookingCovidVaccineViewModel?.reloadSavedAuthState(promptCipher)
      bookingCovidVaccineViewModel?.updateAuthenticationRequired(false)
    } ?: run {
      // Falls back to the stored decryption cipher
      val cipher: Cipher? = BiometricHelper.getDecryptionCipher(this@BookingCovidVaccineActivity)

      cipher?.run {
        bookingCovidVaccineViewModel?.reloadSavedAuthState(this)
      }
    }
  }

  /**
   * The view model updates run on Dispatchers.Default and are awaited; the finish then runs back
   * on lifecycleScope's main dispatcher, after the close has been signalled.
   */
  internal fun onErrorAction () {
    lifecycleScope.launch {
      withContext(Dispatchers.Default) {
        async {
          bookingCovidVaccineViewModel?.apply {
            updateAuthenticationRequired(false)
            signalCloseRequired(true)
          }
        }
      }.await()
      ActivityCompat.finishAfterTransition(this@BookingCovidVaccineActivity)
    }
  }

  companion object {
    private val TAG: String = BookingCovidVaccineActivity::class.java.toString()

    /**
     * Each bundle key shares its string with the matching extra key, but they are used in separate
     * containers: saved state and intent.
     */
    private const val POSITION_BUNDLE_KEY                   = "position"
    private const val POSITION_EXTRA_KEY                    = "position"
    private const val VACCINATION_CENTER_ELEMENT_BUNDLE_KEY = "vaccination_center"
    private const val VACCINATION_CENTER_ELEMENT_EXTRA_KEY  = "vaccination_center"

    @JvmStatic
    fun newIntent(context: Context, covidVaccinePdS: CovidVaccinePdS? = null, position: LatLng? = null): Intent = Intent(context, BookingCovidVaccineActivity::class.java).apply {
      covidVaccinePdS?.let { putExtra(VACCINATION_CENTER_ELEMENT_EXTRA_KEY, it) }
      position?.let { putExtra(POSITION_EXTRA_KEY, it) }
    }
  }
}

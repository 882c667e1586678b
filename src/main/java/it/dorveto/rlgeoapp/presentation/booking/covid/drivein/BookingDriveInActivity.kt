/*
 * Runs a step-by-step wizard for booking a drive-in swab from a prescription, swapping step
 * fragments into one container as a shared view model publishes LiveData results. onCreate takes
 * the optional drive-in and position from the launching intent or from saved state, shows the
 * insertion method chooser, then attaches observers; devices without a camera are pushed to manual
 * entry. The observers route each result: the method choice leads to scan or manual entry (scan
 * only once camera permission is granted), the prescription lookup leads to the booked menu, slot
 * search or an error step, and booking or password results lead to confirmation screens. The
 * overridden hooks copy view model flows into closeRequiredFlag, forcedLogoutFlag and
 * authenticationRequiredFlag, which startUserConfirmation reads when deciding whether to reload
 * the token or close the activity.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.ActivityBookingBinding
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidTamponBookingStatus
import it.dorveto.rlgeoapp.domain.models.enums.InsertionMethod
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.extensions.hasFeatures
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateWizardTo
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.AvailableSlotSearchFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.BookedPrescriptionMenuFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.InsertionMethodChooserFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ManualPrescriptionFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.PrescriptionErrorFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ScanPrescriptionFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ShowBookedInformationFragment
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class BookingDriveInActivity : BaseProtectedNestedActivity() {

  private var binding: ActivityBookingBinding? = null
  private var bookingDriveInViewModel: BookingDriveInViewModel? = null
  /**
   * Optional drive-in given at launch; when set, an already-booked prescription goes to the error
   * step instead of the booked menu, and the drive-in is passed to slot search.
   */
  private var driveIn: DriveIn? = null
  private var position: LatLng? = null

  companion object {
    @JvmStatic
    fun newIntent(
      context: Context,
      driveIn: DriveIn? = null,
      position: LatLng? = null
    ): Intent {
      val intent = Intent(context, BookingDriveInActivity::class.java)
      // Extras are added only when non-null, so a missing extra reads back as null and onCreate
      // falls back to saved state.
      driveIn?.let { intent.putExtra(DRIVE_IN_ELEMENT_EXTRA_KEY, it) }
      position?.let { intent.putExtra(POSITION_EXTRA_KEY, it) }
      return intent
    }

    /**
     * Used as the Timber tag when the method observer gets an unexpected value.
     */
    private val TAG = BookingDriveInActivity::class.java.toString()

    // State keys
    private const val DRIVE_IN_ELEMENT_BUNDLE_KEY = "drive_in"
    private const val POSITION_BUNDLE_KEY = "position"

    // Extra keys
    private const val DRIVE_IN_ELEMENT_EXTRA_KEY = "drive_in"
    private const val POSITION_EXTRA_KEY = "position"

    // Permission Request Codes
    private const val CAMERA_PERMISSION_REQUEST_CODE = 1
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    bookingDriveInViewModel = getViewModel()
    // The intent extra wins, and the intent survives recreation, so saved state is read only when
    // the activity was launched without that extra.
    driveIn = intent.getParcelableExtra(DRIVE_IN_ELEMENT_EXTRA_KEY)
      ?: savedInstanceState?.getParcelable(DRIVE_IN_ELEMENT_BUNDLE_KEY)
    position = intent.getParcelableExtra(POSITION_EXTRA_KEY)
      ?: savedInstanceState?.getParcelable(POSITION_BUNDLE_KEY)
    binding = ActivityBookingBinding.inflate(layoutInflater).apply {
      setContentView(root)
      setSupportActionBar(topBar)
      topBar.setNavigationOnClickListener(this@BookingDriveInActivity)
      supportActionBar?.let { actionBar ->
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
      }
      // Only on first creation; after recreation the fragment manager restores the back stack
      // itself, and a second chooser entry would appear otherwise. The chooser is the first back
      // stack entry, which onBackPressed relies on.
      if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
          .replace(navHostFragment.id, InsertionMethodChooserFragment.newInstance(), InsertionMethodChooserFragment.TAG)
          .addToBackStack(InsertionMethodChooserFragment.TAG)
          .commit()
      }
    }
    // Called after binding is set, because the observers read binding.navHostFragment.
    registerObservers()
    addCloseRequiredObserver()
    addAuthenticationRequiredObserver()

    // If no camera, force manual insertion method
    if(!this.hasFeatures(PackageManager.FEATURE_CAMERA_ANY)) {
      // Runs after registerObservers, so the view model's observers are attached before the manual
      // choice is made.
      bookingDriveInViewModel?.chooseMethod(InsertionMethod.MANUAL)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    driveIn?.let { outState.putParcelable(DRIVE_IN_ELEMENT_BUNDLE_KEY, it) }
    position?.let { outState.putParcelable(POSITION_BUNDLE_KEY, it) }
  }

  override fun onDestroy() {
    // Cleared so the destroyed views are not kept; every observer null-checks binding before
    // navigating.
    binding = null
    super.onDestroy()
  }

  override fun onBackPressed() {
    val backstackCount = supportFragmentManager.backStackEntryCount
    // Example: with entries chooser, manual entry and slot search, the count is 3, latestTag is
    // the manual entry (index 1) and currentTag is slot search, so back pops to the chooser. With
    // only the chooser, the count is 1 and the activity finishes.
    val latestTag = if (backstackCount > 1) {
      supportFragmentManager.getBackStackEntryAt(backstackCount - 2).name
    } else null
    val currentTag = if (backstackCount > 0) {
      supportFragmentManager.getBackStackEntryAt(backstackCount - 1).name
    } else null
    when {
      backstackCount == 1 -> {
        ActivityCompat.finishAfterTransition(this)
      }
      // From the step right after scan or manual entry, or from the booked menu, back goes to the
      // chooser rather than one step.
      latestTag == ManualPrescriptionFragment.TAG ||
              latestTag == ScanPrescriptionFragment.TAG ||
              currentTag == BookedPrescriptionMenuFragment.TAG -> {
        // Go back to main insertion method selection
        supportFragmentManager.popBackStack(InsertionMethodChooserFragment.TAG, 0)
      }
      else -> super.onBackPressed()
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
      when {
        // Only CAMERA is requested, so the first result decides. Empty arrays, as when the request
        // is cancelled, fall through to the denial dialog.
        permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED -> {
          binding?.navHostFragment?.let {
            navigateWizardTo(ScanPrescriptionFragment.newInstance(), ScanPrescriptionFragment.TAG, it.id)
          }
        }
        else -> {
          val title = R.string.prescription_camera_permission_title
          val message = R.string.prescription_camera_permission_message
          // The denial dialog's positive action requests again, so the user can retry until they
          // grant or press the negative button.
          dialog = showErrorDialog(
              title = title,
              message = message,
              positiveAction = { _, _ ->
                ActivityCompat.requestPermissions(
                  this,
                  arrayOf(Manifest.permission.CAMERA),
                  CAMERA_PERMISSION_REQUEST_CODE
                )
              },
              negativeAction = { _, _ -> }
            )
        }
      }
    }
  }

  override fun addCloseRequiredObserver() {
    // launchWhenStarted suspends collection while the activity is below STARTED; each emitted
    // value is written into the shared flag.
    lifecycleScope.launchWhenStarted {
      bookingDriveInViewModel?.closeRequiredFlow?.collect(closeRequiredFlag::set)
    }
  }

  override fun addForcedLogoutObserver() {
    lifecycleScope.launchWhenStarted {
      bookingDriveInViewModel?.forcedLogoutFlow?.collect(forcedLogoutFlag::set)
    }
  }

  override fun addAuthenticationRequiredObserver() {
    lifecycleScope.launchWhenStarted {
      bookingDriveInViewModel?.authenticationRequiredFlow?.collect(authenticationRequiredFlag::set)
    }
  }

  private fun registerObservers() {
    // Observers use the activity as lifecycle owner, so they are removed when it is destroyed.
    bookingDriveInViewModel?.apply {
      // Observer of insertion method type
      method.observe(this@BookingDriveInActivity, { insertionMethod ->
        binding?.navHostFragment?.let { navContainer ->
          if (InsertionMethod.SCAN == insertionMethod) {
            // If not camera permission granted
            if(!isCameraPermissionGranted()) {
              // Without camera permission, an explanation is shown and the observer returns
              // without navigating; on grant, onRequestPermissionsResult opens the scan step.
              val title = R.string.prescription_camera_permission_title
              val message = R.string.prescription_camera_permission_first_message
              dialog = showErrorDialog(
                  title = title,
                  message = message,
                  positiveButtonText = R.string.next_button,
                  negativeButtonText = R.string.cancel_button,
                  positiveAction = { _, _ ->
                    ActivityCompat.requestPermissions(
                      this@BookingDriveInActivity,
                      arrayOf(Manifest.permission.CAMERA),
                      CAMERA_PERMISSION_REQUEST_CODE
                    )
                  },
                  negativeAction = { _, _ -> }
                )
              return@observe
            }
          }
          if (InsertionMethod.SCAN == insertionMethod) {
            navigateWizardTo(ScanPrescriptionFragment.newInstance(), ScanPrescriptionFragment.TAG, navContainer.id)
          } else if (InsertionMethod.MANUAL == insertionMethod) {
            navigateWizardTo(ManualPrescriptionFragment.newInstance(), ManualPrescriptionFragment.TAG, navContainer.id)
          } else {
            Timber.tag(TAG).e("Null enum prescription insert method")
          }
        }
      })
      // Observer of prescription fetcher
      tamponPrescriptionInfo.observe(this@BookingDriveInActivity, { response ->
        binding?.navHostFragment?.let { navContainer ->
          val data = (response as? Response.Success)?.data
          // Any non-Success response leaves data and status null, so the last branch runs with
          // data null and nothing happens.
          val status = data?.bookingStatus
          // Example: ALREADY_BOOKED with a drive-in set skips this branch and reaches the error
          // step with status ALREADY_BOOKED.
          if(status == CovidTamponBookingStatus.ALREADY_BOOKED && driveIn == null) {
            // A non-null status means data was non-null, so the !! holds here and in the BOOKABLE
            // branch.
            navigateWizardTo(BookedPrescriptionMenuFragment.newInstance(data!!.id, data.reservationId),
              BookedPrescriptionMenuFragment.TAG, navContainer.id)
          } else if(status == CovidTamponBookingStatus.BOOKABLE) {
            navigateWizardTo(AvailableSlotSearchFragment.newInstance(data!!.patient, data.prescription, driveIn),
              AvailableSlotSearchFragment.TAG, navContainer.id)
          } else {
            data?.let {
              navigateWizardTo(PrescriptionErrorFragment.newInstance(data.bookingStatus),
                PrescriptionErrorFragment.TAG, navContainer.id)
            }
          }
        }
      })
      // Observer for booking deletion
      bookingDeletion.observe(this@BookingDriveInActivity, { response ->
        if(response is Response.Success) {
          // After a successful deletion the wizard returns to the chooser and keeps it, as flag 0
          // does in onBackPressed.
          supportFragmentManager.popBackStack(InsertionMethodChooserFragment.TAG, 0)
        }
      })
      // Observer of reservation id response
      reservationId.observe(this@BookingDriveInActivity, { id ->
        id?.let {
          // A null id is ignored; a non-null one opens the booked information step.
          binding?.navHostFragment?.let { navContainer ->
            navigateWizardTo(ShowBookedInformationFragment.newInstance(id),
              ShowBookedInformationFragment.TAG, navContainer.id)
          }
        }
      })
      // Observer of booked slot
      bookedSlot.observe(this@BookingDriveInActivity, { response ->
        // Manage ONLY if process id is not in place.
        if(availableSlotsData.value?.let { (it as? Response.Success)?.data?.processId } == null) {
          (response as? Response.Success)?.data?.let { bookedSlot ->
            showNeutralDialog(
              R.drawable.ic_ok_outlined,
              R.string.booking_complete_title,
              R.string.booking_complete_message,
              buttonText = R.string.ok_button,
              callback = { _, _ ->
                binding?.navHostFragment?.let { navContainer ->
                  navigateWizardTo(BookedPrescriptionMenuFragment.newInstance(bookedSlot.id, bookedSlot.reservationId),
                    BookedPrescriptionMenuFragment.TAG, navContainer.id)
                } ?: ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
              }
            )
          }
        }
      })
      // Observer of password sending result
      passwordSent.observe(this@BookingDriveInActivity, { response ->
        if (response !is Response.Loading && response != null) {
          // Any non-null response that is not Loading, errors included, shows the same completion
          // dialog.
          showNeutralDialog(
            R.drawable.ic_ok_outlined,
            R.string.booking_complete_title,
            R.string.booking_complete_message,
            buttonText = R.string.ok_button,
            callback = { _, _ ->
              bookedSlot.value?.let { response ->
                (response as? Response.Success)?.data?.let { bookedSlot ->
                  binding?.navHostFragment?.let { navContainer ->
                    navigateWizardTo(
                      BookedPrescriptionMenuFragment.newInstance(bookedSlot.id, bookedSlot.reservationId),
                      BookedPrescriptionMenuFragment.TAG, navContainer.id)
                  } ?: ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
                }
              } ?: ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
            }
          )
        }
      })
    }
  }

  override fun startUserConfirmation() {
    // Runs only when resumed. A stored token with a valid session reloads the token; a stored
    // token with an expired session forces logout and shows the expired dialog; no token ends in
    // finishing.
    lifecycleScope.launchWhenResumed {
      when {
        bookingDriveInViewModel?.hasUserToken() == true -> {
          if(bookingDriveInViewModel?.isSessionValid() == true) {
            reloadUserToken {
              onErrorAction()
            }
          } else {
            bookingDriveInViewModel?.run {
              signalForcedLogout(true)
              updateAuthenticationRequired(false)
            }
            showSessionExpiredDialog { _, _ ->
              ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
            }
          }
        }
        else -> {
          // SessionExpiredActivity opens only if no close or forced logout is already flagged; the
          // activity finishes either way.
          if(!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
            // The signals run in a separate coroutine on Dispatchers.Default, so startActivity and
            // finish below do not wait for them.
            lifecycleScope.launch {
              withContext(Dispatchers.Default) {
                async { bookingDriveInViewModel?.apply {
                  updateAuthenticationRequired(false)
                  signalCloseRequired(true)
                } }
              }.await()
            }
            startActivity(SessionExpiredActivity.newIntent(this@BookingDriveInActivity))
          }
          ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
        }
      }
    }
  }

  /**
   * Clears the saved auth state and the biometric keys together.
   */
  override fun wipeData() {
    bookingDriveInViewModel?.run {
      clearSavedAuthState()
      BiometricHelper.clearKeys()
    }
  }

  @Throws(
    SessionDecodeException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class
  )
  /**
   * The biometric result's cipher is used when present, and authentication is then marked as no
   * longer required. Otherwise the helper's decryption cipher reloads the state, and that flag is
   * left unchanged.
   */
  override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
    authenticationResult.cryptoObject?.cipher?.let { cipher ->
      bookingDriveInViewModel?.run {
        reloadSavedAuthState(cipher)
        updateAuthenticationRequired(false)
      }
    } ?: BiometricHelper.getDecryptionCipher(this@BookingDriveInActivity)?.apply {
      bookingDriveInViewModel?.reloadSavedAuthState(this)
    }
  }

  /**
   * Unlike the no-token branch, finishing waits until both signals have been sent.
   */
  private fun onErrorAction() {
    lifecycleScope.launch {
      withContext(Dispatchers.Default) {
        async { bookingDriveInViewModel?.apply {
          updateAuthenticationRequired(false)
          signalCloseRequired(true)
        } }
      }.await()
      ActivityCompat.finishAfterTransition(this@BookingDriveInActivity)
    }
  }

}

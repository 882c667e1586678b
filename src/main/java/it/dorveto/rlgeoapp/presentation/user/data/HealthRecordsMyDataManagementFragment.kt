/*
 * Shows the signed-in user's personal data as a list, with buttons for the health card, choosing a
 * doctor and revoking the current doctor. On first creation, retrieveMyData refreshes the access
 * token and loadMyData asks the view model for the data. The myData observer then renders the
 * data, records the doctor's name, and turns errors into a dialog, a logout on HTTP 401, or a
 * retry. Fiscal codes and the doctor name are shared through delegato.stato, filled by setupCF and
 * the observer and read when the revoke button is clicked.
 */
package it.dorveto.rlgeoapp.presentation.user.data

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsMyDataManagementBinding
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData
import it.dorveto.rlgeoapp.domain.models.enums.UserInfoType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.user.healthcard.HealthCardActivity
import it.dorveto.rlgeoapp.presentation.user.medicChoice.ConfermaRevocaMedicoDialogFragment
import it.dorveto.rlgeoapp.presentation.user.medicChoice.MedicSearchFormFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class HealthRecordsMyDataManagementFragment : FrammentoDiFlusso() {

	companion object {
		/**
		 * Tags the health card activity launch so onActivityResult can tell its result apart;
		 * other request codes go to the superclass.
		 */
		private const val HEALTH_CARD_REQUEST_CODE = 1

		val TAG = HealthRecordsMyDataManagementFragment::class.java.toString()

		@JvmStatic
		fun newInstance() = HealthRecordsMyDataManagementFragment()
	}

	private var binding: FragmentHealthRecordsMyDataManagementBinding? = null
	/**
	 * True from the moment a fresh-token callback starts loading until a Success response arrives;
	 * an Error response leaves it set, so onResume keeps redoing the token-save and load.
	 */
	private val getInProgress = AtomicBoolean(false)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_health_records_my_data_management, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		updateTitle(getString(R.string.health_records_my_data_title))
		setupCF()
		// The binding is kept until onDestroyView so the observer and initMyData can update views;
		// both skip their work when it is null.
		binding = FragmentHealthRecordsMyDataManagementBinding.bind(view).apply {

			with(userViewModel?.authorization?.value) {
				// Lowercases and then capitalizes with the default locale, so "ROSSI" becomes
				// "Rossi"; a missing authorization or name gives an empty string.
				val firstName = this?.firstName?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()).orEmpty()
				val lastName = this?.lastName?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()).orEmpty()

				// Blank parts are dropped before joining, so a missing first name leaves just the
				// last name with no leading space.
				myDataName.text = listOfNotNull(
						firstName.ifBlank { null },
						lastName.ifBlank { null }
				).joinToString(" ")
			}

			myDataData.also {
				it.layoutManager = LinearLayoutManager(it.context)
			}

			myDataHealthCard.also {
				// The click handler is attached only when an authorization exists, because the
				// health card intent is built from it; otherwise the button is disabled.
				userViewModel?.authorization?.value?.also { authorizationResponse ->
					it.setSafeOnClickListener {
						activity?.also { activity ->
							startActivityForResult(
									HealthCardActivity.newIntent(
											activity,
											authorizationResponse
									),
									HEALTH_CARD_REQUEST_CODE
							)
						}
					}
				} ?: run {
					it.isEnabled = false
					it.isClickable = false
				}
			}

			myDataSelectMedic.also {
				userViewModel?.authorization?.value?.also { _ ->
					it.setSafeOnClickListener {
						delegato.pushToStack(MedicSearchFormFragment.newInstance())
					}
				} ?: run {
					it.isEnabled = true
					it.isClickable = true
				}
			}

			myDataRevokeMedic.also {
				userViewModel?.authorization?.value?.let { authorization ->
					it.setSafeOnClickListener {

						val cf_assistito = authorization.fiscalNumber
						// Read at click time rather than at setup, so the values put later by
						// setupCF and by the myData observer are the ones passed to the dialog.
						val cf_richiedente = delegato.stato.get("cf_richiedente").toString()
						val medicoCurante = delegato.stato.get("nomeMedicoCurante").toString()//LO VADO A PRENDERE DAL BACK-END

						ConfermaRevocaMedicoDialogFragment.newInstance(
							medicoCurante,
							cf_assistito,
							cf_richiedente
						).show(parentFragmentManager, "RevokeMedicoDialog")
					}
				} ?: run {
					it.isEnabled = true
					it.isClickable = true
				}
			}
		}

		userViewModel?.myData?.observe(viewLifecycleOwner) { response ->
			response?.also {
				when (it) {
					is Response.Loading -> {
						progress?.show()
					}
					is Response.Success -> {
						initMyData(it.data)

						// DA QUI PRENDO IL CODICE FISCALE
						val cf = it.data.data.find {
							it.type == UserInfoType.FISCAL_NUMBER
						}?.value

						//medico curante
						// DA QUI PRENDO IL MEDICO CURANTE
						val nomeMedicoCurante = it.data.data.find {
							it.type == UserInfoType.DOCTOR
						}?.value.orEmpty()
						// Stores the doctor name, or an empty string when the data has no DOCTOR
						// entry, for the revoke button to read.
						delegato.stato.put("nomeMedicoCurante", nomeMedicoCurante)

						// Clearing the flag stops onResume from repeating the token-save and load
						// once data has arrived.
						getInProgress.set(false)
						progress?.dismiss()
					}
					is Response.Error -> {
						progress?.dismiss()

						// The health card button stays disabled after any error until initMyData
						// re-enables it on a later success.
						binding?.myDataHealthCard?.apply {
							isEnabled = false
							isClickable = false
						}

						// An empty result offers no retry; the dialog's button only navigates
						// back.
						if (it.exception is EmptyResultException) {
							activity?.also { activity ->
								dialog = activity.showNeutralDialog(
										icon = R.drawable.ic_error_outline,
										title = R.string.health_record_my_data_title,
										message = R.string.health_record_my_data_title,
										buttonText = R.string.ok_button
								) { _, _ ->
									navigateBack()
								}
							}
						} else {
							// An HTTP 401 leads to a logout instead of a retry dialog.
							if (it.networkError is NetworkError.HttpError && 401 == it.networkError.httpCode) {
								job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
									userViewModel?.requestLogout()
								}
							} else {
								// Other failures offer a retry through retrieveMyData, or
								// navigating back.
								activity?.also { activity ->
									dialog = activity.showErrorDialog(
											positiveAction = { _, _ ->
												retrieveMyData()
											}
									) { _, _ ->
										navigateBack()
									}
								}
							}
						}
					}
				}
			}
		}

		// The fetch starts only on first creation, not when the fragment is recreated with saved
		// state.
		if (savedInstanceState == null) {
			retrieveMyData()
		}
	}

	private fun setupCF(){
		viewLifecycleOwner.lifecycleScope.launch {
			// The non-null assertions require userViewModel to be set when the view is created; a
			// null would throw inside the coroutine.
			val authState = userViewModel!!.getAuthState()
			val accessToken: String? = authState.accessToken
			// Either fiscal code becomes an empty string when the token or the authorization is
			// missing.
			val cf_richiedente: String = accessToken?.extractFiscalNumber().orEmpty()
			val response: Authorization? =
				userViewModel!!.authorization.value

			val cf_assistito = response?.fiscalNumber.orEmpty()
			delegato.stato.put("cf_richiedente", cf_richiedente)
			delegato.stato.put("cf_assistito", cf_assistito)
		}
	}

	@Suppress("DEPRECATION")
	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			HEALTH_CARD_REQUEST_CODE -> {
				// Only a cancelled health card activity that sets force_close to true finishes the
				// host activity; any other result is ignored.
				if (Activity.RESULT_CANCELED == resultCode && data?.getBooleanExtra(
								"force_close",
								false
						) == true
				) {
					activity?.also {
						ActivityCompat.finishAfterTransition(it)
					}
				}
			}
			else -> {
				super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs only when no dialog is showing and a fetch has started but not yet succeeded.
		if (dialog?.isShowing != true && getInProgress.get()) {
			job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
				val state = userViewModel?.getAuthState() ?: return@launchWhenResumed

				if (userViewModel?.hasUserToken() == true && state.accessToken != null) {
					showSaveTokenRequest(state) { isSuccess, exception ->
						job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
							loadMyData(isSuccess, exception)
						}
					}
				}
			}
		}
	}

	override fun onDestroyView() {
		binding = null

		super.onDestroyView()
	}

	private fun retrieveMyData() {
		job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
			progress?.show()

			val userViewModel = userViewModel ?: return@launchWhenResumed
			val state = userViewModel.getAuthState()
			// Kept so the token handed back by the refresh can be compared; a different value
			// means the stored auth state must be updated.
			val oldAccessToken = state.accessToken
			// Recupero il Token
			userViewModel.authorizationService?.let { authorizationService ->
				state.performActionWithFreshTokens(authorizationService) { accessToken, _, ex ->
					job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
						getInProgress.set(true)
						val freshState = userViewModel.getAuthState()
						if (oldAccessToken != accessToken) {
							userViewModel.updateAuthState(freshState)

							// With a new token and a user token present, the user is first asked
							// about saving the token and loading continues from that answer;
							// otherwise the data loads directly.
							if (this@HealthRecordsMyDataManagementFragment.userViewModel?.hasUserToken() == true && accessToken != null) {
								showSaveTokenRequest(freshState) { isSuccess, exception ->
									job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
										loadMyData(isSuccess, exception)
									}
								}
							} else {
								loadMyData(accessToken, ex)
							}
						} else {
							loadMyData(accessToken, ex)
						}
					}
				}
			}
		}
	}

	/**
	 * A non-null token leads to getMyData with the authorization's fiscal code, whose outcome
	 * reaches the myData observer; a null token means the refresh failed.
	 */
	private suspend fun loadMyData(accessToken: String?, exception: AuthorizationException?) {
		val userViewModel = userViewModel ?: return

		if (accessToken != null) {
			val cf = userViewModel.authorization.value?.fiscalNumber.orEmpty()
			userViewModel.getMyData(accessToken, cf)
		} else {
			Timber.tag(TAG).e(exception)

			// An invalid grant leads to a logout; any other failure shows a server error dialog
			// whose button finishes the activity.
			if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
				this.userViewModel?.requestLogout()
			} else {
				// MainScope shows the dialog on the main thread, independent of the view's
				// lifecycle.
				MainScope().launch {
					activity?.also { activity ->
						dialog = activity.showNeutralDialog(
								icon = R.drawable.ic_error_outline,
								title = R.string.server_error_title,
								message = R.string.server_error_message,
								buttonText = R.string.ok_button
						) { _, _ ->
							ActivityCompat.finishAfterTransition(activity)
						}
					}
				}
			}

			// On failure the progress shown by retrieveMyData is dismissed here; on success the
			// observer dismisses it.
			progress?.dismiss()
		}
	}

	private fun initMyData(userData: UserData) {
		binding?.also { binding ->
			binding.myDataData.adapter = HealthRecordsMyDataManagementAdapter(
					userData.data.filter {
						it.type != UserInfoType.BIRTH_PLACE &&
								it.type != UserInfoType.BIRTH_PLACE_PROVINCE &&
								it.type != UserInfoType.BIRTH_PLACE_PROVINCE_SHORT
					},
					childFragmentManager
			)

			binding.myDataHealthCard.also {
				it.isEnabled = true
				it.isClickable = true
			}
		}
	}
}

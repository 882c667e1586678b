/*
 * Shows the signed-in user's health records in a flow screen and lets the user narrow them by date
 * range and by record code. On view creation it binds the layout and observes two view-model
 * streams: ids first, then records, where a successful ids load starts the records load. Each
 * records load refreshes tokens through AppAuth's performActionWithFreshTokens, persists a changed
 * token and may offer to save it, then requests records from a start date chosen by the toggle.
 * Records are kept unfiltered in healthRecordList, and the filter dialog's code list decides which
 * of them the adapter shows. getInProgress lets onResume repeat the token and load path for a
 * request that has not yet succeeded.
 */
package it.dorveto.rlgeoapp.presentation.user.fse.steps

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
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordListBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import it.dorveto.rlgeoapp.domain.models.HealthRecordId
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.COVID_VACCINE_CERTIFICATE_CODE
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.report.HealthReportDetailFragment
import it.dorveto.rlgeoapp.presentation.user.fse.HealthRecordsFilterFragment
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import timber.log.Timber

/**
 * Registers as the adapter's listener, so row taps arrive in onHealthRecordSelected.
 */
class HealthRecordListFragment : FrammentoDiFlusso(),
    HealthRecordsAdapter.HealthRecordListener {

    private var adapter: HealthRecordsAdapter? = null

    /**
     * Set to true in the token callback just before records are requested, and reset to false only
     * when a records Success arrives.
     */
    private val getInProgress = AtomicBoolean(false)

    private var binding: FragmentHealthRecordListBinding? = null

    /**
     * The first record in list order whose code ends with COVID_VACCINE_CERTIFICATE_CODE, or null
     * when none does; recomputed on every updateList.
     */
    private var covidVaccineCertificate: HealthRecord? = null

    /**
     * Null means every loaded record is shown; it is set only from the filter dialog's result.
     */
    private var healthRecordsFilter: HealthRecordsFilter? = null

    private var healthRecordIdList: List<HealthRecordId> = emptyList()

    /**
     * Unfiltered records from the last Success, kept so a new filter applies without a network
     * call.
     */
    private var healthRecordList: List<HealthRecord> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_health_record_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = HealthRecordsAdapter(this)

        FragmentHealthRecordListBinding.bind(view).apply {
            // The toggle reports both the button being unchecked and the one being checked; only
            // the checked call reloads, so one switch makes one request.
            filtersContainer.addOnButtonCheckedListener { _, _, isChecked ->
                if (isChecked) {
                    loadHealthRecordsList()
                }
            }
            documentList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@HealthRecordListFragment.adapter
            }
            privacyLink.setSafeOnClickListener {
                requireActivity().openExternalBrowser(getString(R.string.privacy_fs))
            }
            userHeaderCard.setSafeOnClickListener {
                // The current filter is passed so the dialog opens with it, and the target
                // fragment with FILTER_REQUEST_CODE routes its result to onActivityResult.
                HealthRecordsFilterFragment.newInstance(healthRecordsFilter).apply {
                    setTargetFragment(this@HealthRecordListFragment, FILTER_REQUEST_CODE)
                }.show(parentFragmentManager, HealthRecordsFilterFragment.TAG)
            }
            // loadRecordsList reads the checked toggle through this reference and the name line
            // below writes through it; onDestroyView clears it.
            binding = this
        }.also {
            updateTitle(getString(R.string.health_records_list_title))
        }

        userViewModel?.apply {
           healthRecordIds.observe(viewLifecycleOwner) {
               when (it) {
                   is Response.Loading -> {
                       progress?.show()
                   }
                   is Response.Success -> {
                       healthRecordIdList = it.data
                       // A recreated fragment has saved state, so a cached Success does not
                       // refetch records; the toggle or onResume can still start a load.
                       if (savedInstanceState == null) {
                           loadHealthRecordsList()
                       }
                   }
                   is Response.Error -> {
                       activity?.apply {
                           // Retry asks for the ids again, and the negative button closes the
                           // activity.
                           dialog = showErrorDialog(
                               positiveAction = { _, _ ->
                                   loadHealthRecordIds()
                               },
                               negativeAction = { _, _ ->
                                   ActivityCompat.finishAfterTransition(this)
                               }
                           )
                       }
                       progress?.dismiss()
                   }
                   null -> Unit
               }
           }
            healthRecords.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        healthRecordList = it.data
                        updateList()
                        getInProgress.set(false)
                    }
                    is Response.Error -> {
                        // An HTTP 401 on records logs the user out instead of showing a dialog,
                        // and launchWhenResumed defers the logout until the view is resumed.
                        if (it.networkError is NetworkError.HttpError
                            && it.networkError.httpCode == 401
                        ) {
                            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                userViewModel?.requestLogout()
                            }
                        } else {
                            // Other errors show the server's title and detail when the error is an
                            // HttpError with a body; otherwise both are null and the dialog uses
                            // its defaults.
                            val error = (it.networkError as? NetworkError.HttpError)?.data
                            activity?.apply {
                                dialog = showErrorDialog(
                                    title = error?.error?.title,
                                    message = error?.error?.detail,
                                    positiveAction = { _, _ ->
                                        loadHealthRecordsList()
                                    },
                                    negativeAction = { _, _ ->
                                        ActivityCompat.finishAfterTransition(this)
                                    }
                                )
                            }
                        }
                        progress?.dismiss()
                    }
                    null -> Unit
                }
            }
            // Builds "First Last" by lowercasing each part, then capitalising it with the default
            // locale; a null part is dropped, so no stray space appears, and a null authorization
            // gives an empty string.
            authorization.value.let { value ->
                binding?.user?.text = listOfNotNull(
                    value?.firstName?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()),
                    value?.lastName?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault())
                ).joinToString(" ")
            }
        }
        // Ids are requested only when the view model does not already hold a Success; a held
        // Success reaches the observer above as soon as it is registered.
        if (userViewModel?.healthRecordIds?.value !is Response.Success) {
            loadHealthRecordIds()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the load only when no dialog is on screen and a records request was started but
        // has not yet succeeded.
        if ((dialog == null || dialog?.isShowing == false) &&
            getInProgress.get()
        ) {
            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                val authState = userViewModel?.getAuthState() ?: return@launchWhenResumed
                // It needs both a stored user token and an access token in the auth state;
                // otherwise nothing runs and getInProgress stays true.
                if (userViewModel?.hasUserToken() == true && authState.accessToken != null) {
                    showSaveTokenRequest(authState) { accessToken, exception ->
                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            loadRecordsList(accessToken, exception)
                        }
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILTER_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                // A RESULT_OK without a "filter" extra sets the filter to null, which shows all
                // records; in both cases the cached list is refiltered without reloading.
                healthRecordsFilter = data?.getParcelableExtra("filter")
                adapter?.submitList(
                    healthRecordsFilter?.let { filter ->
                        healthRecordList.filter { it.code in filter.codeList }
                    } ?: healthRecordList
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // Dropped so the destroyed view is not held; later binding reads become null-safe no-ops.
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs when resumed, shows progress and asks AppAuth for fresh tokens. The callback relaunches
     * on the current view lifecycle owner, so nothing is launched if the view is gone by then.
     */
    private fun loadHealthRecordsList() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            val viewModel = userViewModel ?: return@launchWhenResumed
            val authState = viewModel.getAuthState()
            val storedAccessToken = authState.accessToken
            viewModel.authorizationService?.let { authorizationService ->
                authState.performActionWithFreshTokens(authorizationService) { accessToken, _, exception ->
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                        getInProgress.set(true)
                        // The auth state is read again after the refresh, while storedAccessToken
                        // holds the token captured before it; a difference means the token was
                        // refreshed.
                        with(viewModel.getAuthState()) {
                            // A refreshed token is persisted and may be offered for saving before loading
                            if (storedAccessToken != accessToken) {
                                viewModel.updateAuthState(this)
                                if (userViewModel?.hasUserToken() == true && accessToken != null) {
                                    // The user's answer comes back as the token to load with plus
                                    // any exception, and the load is relaunched when resumed.
                                    showSaveTokenRequest(this) { tokenToSave, authorizationException ->
                                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                            loadRecordsList(tokenToSave, authorizationException)
                                        }
                                    }
                                } else {
                                    loadRecordsList(accessToken, exception)
                                }
                            } else {
                                loadRecordsList(accessToken, exception)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a token, builds a HealthRecordFilter from a start date and the fiscal number, then asks
     * the view model for records, which arrive through the healthRecords observer.
     */
    private suspend fun loadRecordsList(
        accessToken: String?,
        exception: AuthorizationException?
    ) {
        userViewModel?.let { viewModel ->
            if (accessToken != null) {
                // With filterAll checked, timeInMillis 0 sets the epoch as the start. With any
                // other button, or no button or binding, the start is now minus 12 months: a call
                // on 15 March starts from 15 March a year earlier.
                val date = binding?.filtersContainer?.checkedButtonId?.let {
                    if (it == R.id.filterAll) {
                        Calendar.getInstance(TimeZone.getDefault()).apply {
                            timeInMillis = ALL_DATE
                        }
                    } else {
                        Calendar.getInstance(TimeZone.getDefault()).apply {
                            add(
                                Calendar.MONTH,
                                LAST_YEAR_DATE
                            )
                        }
                    }
                } ?: Calendar.getInstance(TimeZone.getDefault()).apply { add(Calendar.MONTH, LAST_YEAR_DATE) }
                val filter = HealthRecordFilter(
                    date,
                    viewModel.authorization.value?.fiscalNumber
                )
                viewModel.getHealthRecordList(
                    accessToken,
                    filter
                )
            } else {
                Timber.tag(TAG).e(exception)
                // An INVALID_GRANT exception logs out; any other failure shows a server error
                // dialog whose only button closes the activity.
                if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
                    userViewModel?.requestLogout()
                } else {
                    MainScope().launch {
                        activity?.let { activity ->
                            dialog = activity.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.server_error_title,
                                message = R.string.server_error_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    ActivityCompat.finishAfterTransition(activity)
                                }
                            )
                        }
                    }
                }
                progress?.dismiss()
            }
        }
    }

    private fun updateList() {
        // Any code with that suffix matches.
        covidVaccineCertificate =
            healthRecordList.find { it.code.endsWith(String.COVID_VACCINE_CERTIFICATE_CODE) }
        // Keeps only records whose code is in filter.codeList, so a filter with an empty codeList
        // shows an empty list.
        adapter?.submitList(
            healthRecordsFilter?.let { filter ->
                healthRecordList.filter { it.code in filter.codeList }
            } ?: healthRecordList
        )
        progress?.dismiss()
    }

    private fun loadHealthRecordIds() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // The result reaches the healthRecordIds observer, whose Success path starts
            // loadHealthRecordsList.
            userViewModel?.getHealthRecordIds()
        }
    }

    override fun onHealthRecordSelected(healthRecord: HealthRecord) {
        // Navigation happens only when the authorization carries a fiscal number; otherwise the
        // tap does nothing.
        userViewModel?.authorization?.value?.apply {
            fiscalNumber?.let {
                // A FrammentoDiFlusso is pushed onto delegato's stack before the container is
                // replaced with the detail view, which is built from the fiscal number and the
                // record's three ids.
                delegato.pushToStack(FrammentoDiFlusso())
                parentFragmentManager.beginTransaction()
                    .replace(
                        R.id.finestra_flusso,
                        HealthReportDetailFragment.newInstance(
                            it,
                            healthRecord.id,
                            healthRecord.authorityId,
                            healthRecord.repositoryId
                        )
                    )
                    .commit()
            }
        }
    }

    companion object {
        /**
         * Matches the filter dialog's result in onActivityResult.
         */
        private const val FILTER_REQUEST_CODE = 1
        /**
         * Epoch milliseconds, used as the start date for the filterAll button.
         */
        private const val ALL_DATE = 0L
        /**
         * Months added to now, so -12 gives a start one year back.
         */
        private const val LAST_YEAR_DATE = -12

        /**
         * Class.toString yields "class " followed by the qualified name, and this value tags the
         * Timber error log.
         */
        val TAG: String = HealthRecordListFragment::class.java.toString()

        /**
         * Creates a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance() = HealthRecordListFragment()
    }
}

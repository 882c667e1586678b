/*
 * Shows the health records held by a shared HealthReportViewModel in a RecyclerView, and opens a
 * record's detail for the current fiscal number when one is picked. The list is read once, in
 * onViewCreated, from the view model's reportList. It is used only when that value is a
 * Response.Success; otherwise the list starts empty. The fiscal number comes from saved state
 * first, then from the arguments set by newInstance, and onSaveInstanceState writes it back.
 * Logout on identity errors and the saving of the auth state are both passed to the same view
 * model.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentHealthReportListBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.user.fse.steps.HealthRecordsAdapter
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class HealthReportListFragment : FrammentoDiFlusso(),
    HealthRecordsAdapter.HealthRecordListener {

    /**
     * Null until onViewCreated. The callbacks reach it through safe calls, so before then they do
     * nothing, and saveAuthState returns Unit.
     */
    private var healthReportViewModel: HealthReportViewModel? = null
    private var binding: FragmentHealthReportListBinding? = null
    private var adapter: HealthRecordsAdapter? = null
    private var fiscalNumber: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_health_report_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        healthReportViewModel = getSharedViewModel<HealthReportViewModel>()
        updateTitle(getString(R.string.health_report_list_step_title))

        // With as?, any other Response state or a null value yields null, which becomes an empty
        // list below.
        val response = healthReportViewModel?.reportList?.value as? Response.Success<List<HealthRecord>>

        fiscalNumber = savedInstanceState?.getString(FISCAL_NUMBER_BUNDLE_KEY)
            ?: arguments?.getString(FISCAL_NUMBER_EXTRA_KEY)

        // The .also applies only to a newly built adapter. An adapter kept from an earlier view is
        // reused as it is, keeping its old list.
        adapter = adapter ?: HealthRecordsAdapter(this)
            .also { adapter ->
                val list = response?.data ?: listOf()
                adapter.submitList(list)
            }

        binding = FragmentHealthReportListBinding.bind(view).also { binding ->
            binding.documentList.also { list ->
                list.layoutManager = LinearLayoutManager(list.context)
                list.adapter = adapter
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when the fiscal number is null, so a recreated fragment then falls
        // back to its arguments.
        fiscalNumber?.run {
            outState.putString(FISCAL_NUMBER_BUNDLE_KEY, this)
        }
    }

    override fun onDestroyView() {
        // Clearing the binding drops the view references while the fragment instance may outlive
        // its view.
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed. The forced-logout flag is set before the logout is requested.
        viewLifecycleOwner.lifecycleScope.launch {
            healthReportViewModel?.let { vm ->
                vm.signalForcedLogout(true)
                vm.requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) =
        healthReportViewModel?.saveAuthState(authState, cipher) ?: Unit

    override fun onHealthRecordSelected(healthRecord: HealthRecord) {
        // Selection does nothing without a fiscal number. Inside the flow, as in the health
        // record list, a stack marker is pushed and the detail replaces it.
        fiscalNumber?.let { cf ->
            if (activity is HealthReportActivity) (activity as HealthReportActivity).showReport(
                fiscalNumber = cf,
                id = healthRecord.id,
                authorityId = healthRecord.authorityId,
                repositoryId = healthRecord.repositoryId
            ) else {
                delegato.pushToStack(FrammentoDiFlusso())
                parentFragmentManager.beginTransaction()
                    .replace(R.id.finestra_flusso, HealthReportDetailFragment.newInstance(cf, healthRecord.id, healthRecord.authorityId, healthRecord.repositoryId))
                    .commit()
            }
        }
    }

    companion object {
        val TAG: String = HealthReportListFragment::class.java.toString()

        /**
         * Both keys hold the same string. One is used in the saved-state bundle and the other in
         * the arguments bundle.
         */
        private const val FISCAL_NUMBER_BUNDLE_KEY = "fiscal_number"
        private const val FISCAL_NUMBER_EXTRA_KEY = "fiscal_number"

        fun newInstance(fiscalNumber: String) = HealthReportListFragment().also { fragment ->
            fragment.arguments = Bundle().also { bundle ->
                bundle.putString(FISCAL_NUMBER_EXTRA_KEY, fiscalNumber)
            }
        }
    }

}

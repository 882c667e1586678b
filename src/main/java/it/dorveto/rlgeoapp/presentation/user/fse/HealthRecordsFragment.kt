/*
 * Runs the health-record flow inside one child container. It first shows an authorization screen,
 * then shows the record list (wrapped in ControlloFlussoFragment) once the shared UserViewModel
 * holds an authorization, and shows a detail screen when a record is picked. Back navigation works
 * on the child back stack through canGoBack and goBack. The view binding exists only between
 * onViewCreated and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.user.fse

import android.os.Bundle
import android.view.View
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.presentation.controllo_flusso.ControlloFlussoFragment
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.authorizations.AuthorizationsFragment
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import it.dorveto.rlgeoapp.presentation.user.fse.steps.HealthRecordDetailFragment
import it.dorveto.rlgeoapp.presentation.user.fse.steps.HealthRecordListFragment
import it.dorveto.rlgeoapp.presentation.user.fse.steps.HealthRecordsAdapter
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class HealthRecordsFragment :
    UserFragment(R.layout.fragment_health_records),
    HealthRecordsAdapter.HealthRecordListener {

    companion object {
        val TAG: String = HealthRecordsFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = HealthRecordsFragment()
    }

    /**
     * Non-null only while the view exists, so every transaction below runs inside binding?.let and
     * is skipped once the view is gone.
     */
    private var binding: FragmentHealthRecordsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Koin's shared view model is scoped to the host activity, so values published there by
        // other fragments reach the observer below.
        userViewModel = getSharedViewModel<UserViewModel>()
        binding = FragmentHealthRecordsBinding.bind(view)

        // A non-null authorization swaps in the list and pushes it onto the back stack unless the
        // list entry is already there; a null value leaves the current screen in place.
        userViewModel?.authorization?.observe(viewLifecycleOwner) {
            // Scans every entry by name. For example, after the list and a detail are pushed the
            // entries are [list, detail], so a repeated authorization does not push a second list.
            val listOnBackStack = (0 until childFragmentManager.backStackEntryCount).any { i ->
                childFragmentManager.getBackStackEntryAt(i).name == HealthRecordListFragment.TAG
            }
            if (it != null && !listOnBackStack) {
                binding?.let {
                    childFragmentManager.beginTransaction()
                        .replace(
                            it.fragmentsContainer.id,
                            ControlloFlussoFragment.newInstance(
                                HealthRecordListFragment.newInstance(),
                                getString(R.string.your_documents)
                            ),
                            HealthRecordListFragment.TAG
                        )
                        .addToBackStack(HealthRecordListFragment.TAG)
                        .commit()
                }
            }
        }

        // Runs only on first creation; after recreation the child manager restores its own
        // fragments. The authorization screen is not added to the back stack, so it stays as the
        // base.
        if (savedInstanceState == null) {
            binding?.let {
                childFragmentManager.beginTransaction()
                    .replace(
                        it.fragmentsContainer.id,
                        AuthorizationsFragment.newInstance(HomeMenuItemType.HEALTH_RECORD),
                        AuthorizationsFragment.TAG
                    )
                    .commit()
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * With the list as entry 1 and a detail as entry 2, this is true only while a detail (or more)
     * sits above the list.
     */
    override fun canGoBack(): Boolean = childFragmentManager.backStackEntryCount > 1

    override fun goBack() {
        userViewModel?.resetDocument()
        // Flag 0 pops everything above the list entry and keeps the list itself, so a detail
        // returns to the list.
        childFragmentManager.popBackStack(HealthRecordListFragment.TAG, 0)
    }

    override fun onHealthRecordSelected(healthRecord: HealthRecord) {
        // Each selection pushes a detail entry, which is what makes canGoBack true and lets goBack
        // pop back to the list.
        binding?.let {
            childFragmentManager.beginTransaction()
                .replace(
                    it.fragmentsContainer.id,
                    HealthRecordDetailFragment.newInstance(
                        healthRecord.id, healthRecord.authorityId, healthRecord.repositoryId
                    ),
                    HealthRecordDetailFragment.TAG
                )
                .addToBackStack(HealthRecordDetailFragment.TAG)
                .commit()
        }
    }

}

/*
 * Shows a bottom sheet listing health record filters, lets the user pick one or clear the active
 * one, and sends the choice to the target fragment through onActivityResult. The filter given to
 * newInstance travels in the arguments bundle and is read back in onCreateView. From there it goes
 * to the adapter and decides whether the clear button is shown and enabled. The list itself comes
 * from the shared UserViewModel's healthRecordsFilter LiveData, fetched only when that data does
 * not already hold a Success. Without a target fragment, picks and clears reach no one, because
 * both calls go through targetFragment?.
 */
package it.dorveto.rlgeoapp.presentation.user.fse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsFilterBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class HealthRecordsFilterFragment : BottomSheetDialogFragment(), HealthRecordsFilterAdapter.FilterClickedListener {

    companion object {
        val TAG: String = HealthRecordsFilterFragment::class.java.toString()
        const val HEALTH_RECORD_FILTER_EXTRA = "filter"

        /**
         * With a null filter no arguments bundle is attached, so currentFilter stays null and the
         * clear button starts hidden.
         */
        fun newInstance(healthRecordsFilter: HealthRecordsFilter?): HealthRecordsFilterFragment =
            HealthRecordsFilterFragment().apply {
                if (healthRecordsFilter != null) {
                    val bundle = Bundle()
                    bundle.putParcelable(HEALTH_RECORD_FILTER_EXTRA, healthRecordsFilter)
                    arguments = bundle
                }
            }
    }

    private var binding: FragmentHealthRecordsFilterBinding? = null

    private var currentFilter: HealthRecordsFilter? = null

    private var userViewModel: UserViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read here instead of in a property initializer because newInstance attaches the
        // arguments only after the constructor has run.
        currentFilter = arguments?.getParcelable(HEALTH_RECORD_FILTER_EXTRA)
        binding = FragmentHealthRecordsFilterBinding.inflate(inflater).apply {
            with(content) {
                layoutManager = LinearLayoutManager(context)
                adapter = HealthRecordsFilterAdapter(
                    filterClickedListener = this@HealthRecordsFilterFragment,
                    currentFilter = currentFilter
                )
            }

            with(clearFilter) {
                // Report an empty result so the caller drops the active filter
                setSafeOnClickListener {
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                    dismiss()
                }
                // Visibility is set only here; the LiveData observer later changes just whether
                // the button can be tapped.
                visibility = if (currentFilter == null) View.GONE else View.VISIBLE
            }
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userViewModel = getSharedViewModel()

        (dialog as? BottomSheetDialog)?.run {
            // Skipping the collapsed state and forcing expanded shows the whole list at once
            // instead of a peeking sheet.
            behavior.apply {
                skipCollapsed = true
                isFitToContents = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Bound to viewLifecycleOwner so the observer goes away with the view, while the data
        // stays shared in the view model.
        userViewModel?.healthRecordsFilter?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Success -> {
                    binding?.apply {
                        progress.visibility = View.GONE
                        data.visibility = View.VISIBLE
                        // Tappable only when a filter is active, matching the visibility chosen in
                        // onCreateView.
                        clearFilter.apply {
                            isEnabled = currentFilter != null
                            isClickable = currentFilter != null
                            isFocusable = currentFilter != null
                            isFocusableInTouchMode = currentFilter != null
                        }
                        // The adapter is type-checked because content.adapter is declared as a
                        // general RecyclerView adapter.
                        with(content.adapter) {
                            if (this is HealthRecordsFilterAdapter) {
                                submitList(response.data)
                            }
                        }
                    }
                }
                is Response.Loading -> {
                    binding?.apply {
                        data.visibility = View.GONE
                        progress.visibility = View.VISIBLE
                    }
                }
                is Response.Error -> {
                    binding?.apply {
                        progress.visibility = View.GONE
                        data.visibility = View.VISIBLE
                        // On error the list area is shown again, but clearing is blocked even if a
                        // filter is active.
                        clearFilter.apply {
                            isEnabled = false
                            isClickable = false
                            isFocusable = false
                            isFocusableInTouchMode = false
                        }
                    }
                }
                else -> Unit
            }
        }
        // Skips the request when the shared view model already holds a successful list, such as
        // one loaded when the sheet was opened before.
        if (userViewModel?.healthRecordsFilter?.value !is Response.Success) {
            loadHealthRecordFilter()
        }
    }

    override fun onFilterClicked(healthRecordsFilter: HealthRecordsFilter) {
        Timber.tag(TAG).d("Item clicked: ${healthRecordsFilter.title}")
        // The picked filter goes back as a Parcelable extra under the same key used for the
        // arguments, so the receiver reads it with HEALTH_RECORD_FILTER_EXTRA.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().apply { putExtra(HEALTH_RECORD_FILTER_EXTRA, healthRecordsFilter) }
        )
        dismiss()
    }

    private fun loadHealthRecordFilter() {
        // launchWhenResumed suspends the block until the view lifecycle reaches resumed, so the
        // request starts once the sheet is on screen.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            userViewModel?.getHealthRecordFilter()
        }
    }
}

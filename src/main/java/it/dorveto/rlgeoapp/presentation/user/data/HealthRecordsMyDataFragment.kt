/*
 * Shows the my-data authorization screen in a child container. When the shared user view model
 * publishes a non-null authorization, it replaces that screen with a flow fragment wrapping the
 * user data screen, passing a title but no icon. Unlike the consent host, this replacement is not
 * added to the back stack, so the authorization screen is dropped rather than kept beneath the
 * flow.
 */
package it.dorveto.rlgeoapp.presentation.user.data

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsMyDataBinding
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.presentation.controllo_flusso.ControlloFlussoFragment
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.authorizations.AuthorizationsFragment
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel


class HealthRecordsMyDataFragment : UserFragment(R.layout.fragment_health_records_my_data) {
    companion object {
        val TAG: String = HealthRecordsMyDataFragment::class.java.toString()
        fun newInstance() = HealthRecordsMyDataFragment()
    }

    private var binding: FragmentHealthRecordsMyDataBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userViewModel = getSharedViewModel<UserViewModel>()

        binding = FragmentHealthRecordsMyDataBinding.bind(view)
        // Once authorized, replace the authorization screen with the user data flow
        userViewModel?.authorization?.observe(viewLifecycleOwner) {
            it ?: return@observe
            // There is no back stack guard here. Each non-null emission, including the latest
            // value that LiveData redelivers to the observer after the view is recreated, replaces
            // the container with a fresh flow fragment.
            if (binding != null)
                childFragmentManager.beginTransaction()
                    .replace(
                        checkNotNull(binding?.fragmentsContainer) { "fragmentsContainer non trovato" }.id,
                        ControlloFlussoFragment.newInstance(
                            HealthRecordsMyDataManagementFragment.newInstance() as FrammentoDiFlusso,
                            "I tuoi dati"
                        ) as Fragment
                    )
                    .commit()
        }
        // Skipped on recreation, when the child manager restores the container's fragment itself.
        if (savedInstanceState == null) {
            binding?.let {
                childFragmentManager.beginTransaction()
                    .replace(
                        it.fragmentsContainer.id,
                        AuthorizationsFragment.newInstance(HomeMenuItemType.HEALTH_RECORD_MY_DATA) as Fragment,
                        AuthorizationsFragment.TAG
                    )
                    .commit()
            }
        }
    }

    override fun onDestroyView() {
        // Released so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null

        super.onDestroyView()
    }

    /**
     * Back navigation counts as possible only while the child back stack holds more than one
     * entry.
     */
    override fun canGoBack(): Boolean = childFragmentManager.backStackEntryCount > 1

    override fun goBack() {
        childFragmentManager.popBackStack(TAG, 0)
    }
}

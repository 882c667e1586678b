/*
 * Shows the consent-management authorization screen in a child container. Once the shared user
 * view model publishes a non-null authorization, it replaces that screen with a flow fragment
 * wrapping the consent management screen, with a title and icon, and pushes it onto the child back
 * stack under TAG. canGoBack and goBack then navigate relative to that entry.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsConsentBinding
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.presentation.controllo_flusso.ControlloFlussoFragment
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.authorizations.AuthorizationsFragment
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel


class HealthRecordsConsentsFragment : UserFragment(R.layout.fragment_health_records_consent) {
    companion object {
        val TAG: String = HealthRecordsConsentsFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = HealthRecordsConsentsFragment()
    }

    private var binding: FragmentHealthRecordsConsentBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userViewModel = getSharedViewModel<UserViewModel>()

        binding = FragmentHealthRecordsConsentBinding.bind(view)
        // Once authorized, replace the authorization screen with the consent management flow
        userViewModel?.authorization?.observe(viewLifecycleOwner) {
            it ?: return@observe
            // An empty back stack means the flow has not been pushed yet. Without this check, a
            // repeated emission, or one arriving after the stack is restored, would push a second
            // flow fragment on top.
            if (binding != null && childFragmentManager.backStackEntryCount == 0)
                childFragmentManager.beginTransaction()
                    .replace(
                        checkNotNull(binding?.fragmentsContainer) { "fragmentsContainer non trovato" }.id,
                        ControlloFlussoFragment.newInstance(
                            HealthRecordsConsentManagementFragment.newInstance() as FrammentoDiFlusso,
                            "Gestione Consensi",
                            R.drawable.ic_consensi
                        ) as Fragment
                    )
                    .addToBackStack(TAG)
                    .commit()
        }
        // This runs only on a fresh start. After recreation the child manager restores its own
        // fragments, and replacing here would throw away the restored flow.
        if (savedInstanceState == null) {
            binding?.let {
                childFragmentManager.beginTransaction()
                    .replace(
                        it.fragmentsContainer.id,
                        AuthorizationsFragment.newInstance(HomeMenuItemType.HEALTH_RECORD_CONSENT_MANAGEMENT) as Fragment,
                        AuthorizationsFragment.TAG
                    )
                    .commit()
            }
        }
    }

    /**
     * Back navigation counts as possible only while the child back stack holds more than the
     * single entry pushed by the observer.
     */
    override fun canGoBack(): Boolean = childFragmentManager.backStackEntryCount > 1

    override fun goBack() {
        // Flag 0 keeps the entry named TAG and pops everything above it, which returns to the
        // start of the consent flow.
        childFragmentManager.popBackStack(TAG, 0)
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }
}

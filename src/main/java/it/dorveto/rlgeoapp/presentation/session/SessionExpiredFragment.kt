/*
 * Shows the session-expired screen, whose single button closes the hosting activity. The view is
 * bound in onViewCreated and the binding is dropped in onDestroyView, so it lives exactly as long
 * as the fragment's view.
 */
package it.dorveto.rlgeoapp.presentation.session

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentSessionExpiredBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.common.BaseFragment

/**
 * Fragment to display "Session expired" screen.
 */
class SessionExpiredFragment : BaseFragment(R.layout.fragment_session_expired) {
    companion object {
        val TAG = SessionExpiredFragment::class.java.toString()

        /**
         * Creates a new instance of this class
         *
         * @return New instance of [SessionExpiredFragment]
         */
        @JvmStatic
        fun newInstance(): SessionExpiredFragment = SessionExpiredFragment()
    }

    private var binding: FragmentSessionExpiredBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is already inflated through the BaseFragment constructor argument, so this
        // only binds to the existing view.
        val binding = FragmentSessionExpiredBinding.bind(view)

        binding.expiredSessionButton.setSafeOnClickListener {
            // If the fragment is detached, activity is null and the click does nothing.
            this.activity?.let { activity ->
                ActivityCompat.finishAfterTransition(activity)
            }
        }

        this.binding = binding
    }

    override fun onDestroyView() {
        // The view can be destroyed while the fragment instance survives, so the binding must not
        // outlive it.
        this.binding = null
        super.onDestroyView()
    }
}

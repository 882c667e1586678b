/*
 * Shows a dialog whose message is a string resource id passed to newInstance. The id travels in
 * the arguments bundle and is read back in onViewCreated, which falls back to savedInstanceState
 * only when there are no arguments.
 */
package it.dorveto.rlgeoapp.presentation.maps.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import it.dorveto.rlgeoapp.databinding.FragmentMapContextInfoBinding

class MapOptionsMenuFragment : DialogFragment() {

    private var binding: FragmentMapContextInfoBinding? = null

    private var messageId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {
        return FragmentMapContextInfoBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When arguments exist, getInt returns 0 for a missing key rather than null, so the elvis
        // branch is reached only when arguments itself is null.
        messageId = arguments?.getInt(MESSAGE_BUNDLE_KEY)
            ?: savedInstanceState?.getInt(MESSAGE_EXTRA_KEY)

        messageId?.let {
            binding?.message?.setText(it)
        }
    }

    companion object {

        val TAG: String = MapOptionsMenuFragment::class.java.toString()

        @JvmStatic
        fun newInstance(@StringRes messageId: Int): MapOptionsMenuFragment {
            // Arguments set here are kept by the fragment manager, so the id survives re-creation
            // of the fragment.
            return MapOptionsMenuFragment().apply {
                Bundle().also {
                    it.putInt(MESSAGE_BUNDLE_KEY, messageId)
                    arguments = it
                }
            }
        }


        private const val MESSAGE_BUNDLE_KEY: String = "message"
        private const val MESSAGE_EXTRA_KEY: String = "message"
    }
}

/*
 * Shows a contacts list in a RecyclerView, filled from the configuration that the section view
 * model loads. onViewCreated binds the view and attaches the adapter. It then starts collectors
 * for the logout and user flows, registers the configuration observer, and only then asks for the
 * configuration, so every response reaches that observer. Success fills the title and list, Error
 * offers retry or back, and Loading shows the progress dialog.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentContattiUtiliBinding
import it.dorveto.rlgeoapp.domain.models.ContattiSectionItem
import it.dorveto.rlgeoapp.domain.models.ContattiUtiliItem
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import javax.crypto.Cipher
import net.openid.appauth.AuthState

class ContattiUtiliFragment : ContattiSectionFragment(R.layout.fragment_contatti_utili) {

    companion object {

        private var instance : ContattiUtiliFragment? = null

        val TAG: String = ContattiUtiliFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = ContattiUtiliFragment()
    }

    /**
     * Current list given to the adapter; replaced on each successful configuration and rebuilt
     * when the authorization state changes.
     */
    var items: List<ContattiUtiliItem> = emptyList()

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every use goes through ?. and does
     * nothing while there is no view.
     */
    private var binding : FragmentContattiUtiliBinding? = null

    private var adapter: ContattiUtiliAdapter = ContattiUtiliAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        instance = this

        binding = FragmentContattiUtiliBinding.bind(view)

        // Recycler View
        activity?.let { a ->
            binding?.contattiMenu?.let { menu ->
                menu.layoutManager = LinearLayoutManager(a)
                menu.adapter = this@ContattiUtiliFragment.adapter
            }
        }

        // The coroutine is tied to the view lifecycle and collects only while resumed, mirroring
        // each logout value into logoutRequested.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            contattiSectionViewModel?.logoutFlow?.collect { value ->
                logoutRequested.set(value)
            }
        }

        addUserStateObserver()

        registerObservers(savedInstanceState)

        // Requested last, once the observer in registerObservers is attached.
        contattiSectionViewModel?.getConfiguration()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun addUserStateObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            contattiSectionViewModel?.userFlow?.collect { user ->
                val prevUserState = wasAuthorized

                // Example: with wasAuthorized null and an authorized user, the values differ, so
                // wasAuthorized becomes true and the list is resubmitted. Then, because
                // prevUserState was null, checkSavedSession runs. A later emission that is still
                // authorized changes nothing.
                if (user.isAuthorized != prevUserState) {
                    wasAuthorized = user.isAuthorized

                    // Builds a new list from copies of each element, so the adapter receives a
                    // fresh list instance.
                    items = items.mapNotNull {
                        if (user.isAuthorized && !user.isAuthorized) null else it.copy()
                    }

                    adapter.submitList(items)
                }

                // Runs only while wasAuthorized had not yet been set, which is the first user
                // emission seen.
                if (prevUserState == null) {
                    checkSavedSession()
                }
            }
        }
    }

    private fun registerObservers(savedInstanceState: Bundle?) {
        // Scoped to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        contattiSectionViewModel?.configuration?.observe(viewLifecycleOwner, {
            when (it) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Error<*> -> {
                    // Confirming requests the configuration again; cancelling leaves the
                    // screen.
                    activity?.showErrorDialog(
                        positiveAction = { _, _ ->
                            progress?.show()
                            contattiSectionViewModel?.getConfiguration()
                        },
                        negativeAction = { _, _ ->
                            navigateBack()
                        }
                    )

                    // Dismissed right after the dialog is shown; the retry action shows the
                    // progress dialog again before reloading.
                    progress?.dismiss()
                }
                is Response.Success<*> -> {
                    // If data is not a ContattiSectionItem, configuration is null, so the title
                    // becomes "" and the list becomes empty.
                    val configuration = it.data as? ContattiSectionItem

                    binding?.let { b ->
                        b.contattiTitle.text = configuration?.title?.localizedText ?: ""

                        items = configuration?.elements?.toMutableList() ?: mutableListOf()

                        adapter.submitList(items)
                    }

                    // Set even when binding is null and the list was not updated.
                    loaded.set(true)

                    progress?.dismiss()
                }
            }
        })
    }

    /**
     * Left empty, so calls to this override do nothing here.
     */
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
    }

    /**
     * Gives every item the same left and right offset, with no top or bottom offset, using a pixel
     * size resolved once at construction.
     */
    inner class HorizontalMarginItemDecoration(context: Context, horizontalMarginInDp: Int) :
        RecyclerView.ItemDecoration() {

        private val horizontalMarginInPx: Int =
            context.resources.getDimensionPixelSize(horizontalMarginInDp)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}

/*
 * Runs a multi-step flow inside one container. Each FrammentoDiFlusso step is swapped into
 * finestra_flusso and recorded on an in-memory stack. Each step gets this fragment as its
 * delegato, so it can push further steps, go back, retitle the flow or end it. While this fragment
 * is alive, it installs the activity's replaceOnBack hook so back presses walk the stack first.
 * stato is a mutable map every step can reach through delegato.
 */
package it.dorveto.rlgeoapp.presentation.controllo_flusso

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentControlloFlussoBinding
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.common.BaseFragment

class ControlloFlussoFragment(
    private val startFragment: FrammentoDiFlusso = FrammentoDiFlusso(),
    private val title: String = "",
    @DrawableRes
    val icon: Int = 0,
) : BaseFragment() {

    private var binding: FragmentControlloFlussoBinding? = null

    private val stack: MutableList<FrammentoDiFlusso> = mutableListOf()
    var stato: MutableMap<String, Any?> = mutableMapOf()

    companion object {
        @JvmStatic
        fun newInstance(startFragment: FrammentoDiFlusso, title: String, icon: Int = 0) =
            ControlloFlussoFragment(startFragment, title, icon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back navigation first walks back through the flow's own stack
        (requireActivity() as? MainActivity)
            ?.replaceOnBack = replaceOnBack@{
                // Example: with stack [A, B, C], back removes C, shows B and returns true, so the
                // activity does nothing else. With only the start step left, it returns false and
                // the activity handles back itself.
                if (stack.size > 1) {
                    // The current step is removed before reading last, so last is the step to
                    // return to.
                    stack.removeAt(stack.lastIndex)

                    val flusso = stack.last()

                    // This runs on parentFragmentManager, not childFragmentManager, like every
                    // transaction in this class.
                    parentFragmentManager
                        .beginTransaction()
                        .replace(R.id.finestra_flusso, flusso)
                        .commit()

                    return@replaceOnBack true
                }

                return@replaceOnBack false
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is made later, in onViewCreated, from this inflated view.
        return inflater.inflate(R.layout.fragment_controllo_flusso, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // With binding null, impostaTitoloFlusso does nothing. Clearing replaceOnBack stops later
        // back presses from touching this stack.
        binding = null

        (requireActivity() as? MainActivity)
            ?.replaceOnBack = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentControlloFlussoBinding.bind(view)
        binding?.run {
            title.text = this@ControlloFlussoFragment.title

            // An icon of 0, the default, means no icon, and the image view is hidden.
            if (this@ControlloFlussoFragment.icon != 0) {
                icona.setImageResource(this@ControlloFlussoFragment.icon)
            }
            else {
                icona.visibility = View.GONE
            }

            finestraFlusso
            // delegato must be set before the step is committed, since it is lateinit and a step
            // reading it earlier would throw.
            startFragment.delegato = this@ControlloFlussoFragment

            parentFragmentManager
                .beginTransaction()
                .replace(R.id.finestra_flusso, startFragment)
                .commit()

            stack.add(startFragment)
        }
    }

    fun impostaTitoloFlusso(title: String) {
        binding?.title?.text = title
    }

    /**
     * Order matters: set delegato, show the step, then push it, so the next back press returns to
     * the step below.
     */
    fun pushToStack(fragment: FrammentoDiFlusso) {
        fragment.delegato = this

        parentFragmentManager
            .beginTransaction()
            .replace(R.id.finestra_flusso, fragment)
            .commit()

        stack.add(fragment)
    }

    /**
     * The back press goes through the activity, so the replaceOnBack hook does the popping. On the
     * start step it leaves the flow. The cast is unchecked and throws outside MainActivity.
     */
    fun popFromStack() {
        (requireActivity() as MainActivity).onBackPressed()
    }

    /**
     * The hook is removed first, so this back press skips the stack and leaves the whole flow,
     * whatever its depth.
     */
    fun end() {
        (requireActivity() as MainActivity)
            .replaceOnBack = null

        (requireActivity() as MainActivity)
            .onBackPressed()
    }

}

/*
 * Base fragment that reapplies the locale when it is created, builds a non-cancellable spinning
 * progress HUD once its view exists, and releases that HUD and any held dialog when the view goes
 * away. The progress and dialog fields are public, so callers can show or replace them, and
 * onDestroyView dismisses whatever they hold at that moment.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import unnamed.LanguageUtils

open class BaseFragment : Fragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    var progress: KProgressHUD? = null
    var dialog: AlertDialog? = null

    /**
     * The handler is bound to the main looper, so posted work runs on the UI thread, and it is
     * cleared when the view is destroyed.
     */
    protected val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageUtils.updateLocale(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment has no activity, progress stays null, so callers must use safe calls
        // on it.
        activity?.let { activity ->
            progress = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.progress_label))
                    .setCancellable(false)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
        }
    }

    override fun onDestroyView() {
        progress?.dismiss()
        progress = null

        dialog?.dismiss()
        dialog = null

        // A null token removes every pending callback and message, so delayed work cannot touch
        // the view after it is gone.
        handler.removeCallbacksAndMessages(null)

        super.onDestroyView()
    }

    /**
     * Does nothing unless the host is an AppCompatActivity that has a support action bar.
     */
    protected fun updateTitle(title: String) {
        (activity as? AppCompatActivity)?.let { activity ->
            activity.supportActionBar?.let { actionbar ->
                actionbar.title = title
            }
        }
    }

}

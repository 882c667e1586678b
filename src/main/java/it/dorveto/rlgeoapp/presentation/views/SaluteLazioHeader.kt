/*
 * A header layout that inflates its child views into itself and exposes each of them as a public
 * property, so callers can set listeners, text and visibility directly.
 */
package it.dorveto.rlgeoapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textview.MaterialTextView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.SaluteLazioHeaderBinding

class SaluteLazioHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.saluteLazioHeaderStyle,
    defStyleRes: Int = R.style.Theme_SaluteLazio_Header
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing true attaches the inflated views directly to this ConstraintLayout.
     */
    private val binding =
        SaluteLazioHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val saluteLazioIcon: ImageView = binding.saluteLazioIcon
    val regioneLazioIcon: ImageView = binding.regioneLazioIcon
    val esci: LinearLayout = binding.esci
    val accedi: LinearLayout = binding.accedi
    val info: LinearLayout = binding.info
    val indietro: ImageView = binding.indietro
    val accediLabel: MaterialTextView = binding.accediLabel
    val privacyLabel: MaterialTextView = binding.privacyLabel
    val esciLabel: MaterialTextView = binding.esciLabel
    val spacer: Space = binding.spacer
    var authorized = false
}

/*
 * A distance picker view showing a kilometre value with decrement, increment, minimum and maximum
 * controls. init stores the step, the per-click increment, an optional cap and a callback, then
 * wires the four buttons. Every button writes to radius, whose setter clamps the value, updates
 * the label, stores metres and notifies the callback. -1 means no distance limit. Buttons do
 * nothing until init has run.
 */
package it.dorveto.rlgeoapp.presentation.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.StepperBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import kotlin.math.min

class Stepper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = StepperBinding.inflate(LayoutInflater.from(context), this, true)

    private val maxDistance = binding.maxDistance
    private val minDistance = binding.minDistance
    private val currentDistanceValue = binding.currentDistanceValue
    private val dec = binding.decrementDistance
    private val inc = binding.incrementDistance

    /**
     * Current value in kilometres, or -1 for no limit.
     */
    private var step = 1

    /**
     * Amount added or subtracted per click.
     */
    private var stepper = 1

    private var maxLimited = true
    private var max = 50

    private var onDistanceChanged: (RadiusUpdate) -> Unit = { }

    fun init(step: Int, stepper: Int, onDistanceChanged: (RadiusUpdate) -> Unit) {

        init(step, stepper, false, 0, onDistanceChanged)
    }

    fun init(
        step: Int,
        stepper: Int,
        maxLimited: Boolean,
        max: Int,
        onDistanceChanged: (RadiusUpdate) -> Unit
    ) {
        this.step = step
        this.stepper = stepper
        this.onDistanceChanged = onDistanceChanged
        this.maxLimited = maxLimited
        this.max = max

        // Going through the setter clamps the value and fires the callback once during init, so a
        // step of 0 becomes 1.
        this.radius = step

        dec.setSafeOnClickListener {
            // From no limit, decrement jumps to max. Otherwise it subtracts and never drops below
            // 1, so step 3 with stepper 5 gives 1.
            radius = if (this.step == -1) this.max else Math.max(this.step - stepper, 1)

        }

        inc.setSafeOnClickListener {
            // At exactly max, increment switches to no limit, so with max 50, step 50 gives -1.
            radius = when (this.step) {
                -1 -> this.max
                this.max -> -1
                else -> this.step + stepper
            }
        }

        minDistance.setSafeOnClickListener {
            radius = 1
        }

        maxDistance.setSafeOnClickListener {
            radius = -1
        }

        currentDistanceValue.text = "$step Km"
    }

    // A value of -1 stands for "all", i.e. no distance limit
    var radius: Int = 1000
        set(value) {
            if (value != -1) {
                // Values of 0 or less become 1. The cap applies only when maxLimited is true, so
                // 70 with max 50 gives 50.
                step = if (value <= 0) 1 else if (maxLimited) min(value, max) else value
                binding?.currentDistanceValue?.text = "$step Km"
                // Stored in metres, so 50 km gives 50000.
                field = step * 1000
                this@Stepper.onDistanceChanged(RadiusUpdate.Value(field))
            } else {
                step = value
                binding?.currentDistanceValue?.text = context.getString(R.string.tutti)
                field = step
                this@Stepper.onDistanceChanged(RadiusUpdate.All)
            }


        }

    /**
     * Callback payload that separates no limit from a radius in metres.
     */
    sealed class RadiusUpdate {
        data object All : RadiusUpdate()
        data class Value(val radius: Int) : RadiusUpdate()
    }
}

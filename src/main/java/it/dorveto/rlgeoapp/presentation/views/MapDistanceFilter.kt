/*
 * A seek bar that picks a distance filter for a map and draws its current value as rotated text
 * beside the thumb. Progress changes flow through an internal change listener into radius. Radius
 * mirrors the value back into progress and stores it scaled by 1000, or as NO_DISTANCE_FILTER at
 * the top of the range unless maxLimited is set. The registered DistanceListener hears only the
 * final value when a drag ends. Styling attributes for the text are read once during construction.
 */
package it.dorveto.rlgeoapp.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat

import it.dorveto.rlgeoapp.R

import timber.log.Timber

class MapDistanceFilter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.mapDistanceFilterStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = MapDistanceFilter::class.java.toString()
        /**
         * Sentinel stored in radius when the bar sits at max and maxLimited is false.
         */
        const val NO_DISTANCE_FILTER = -1
    }

    interface DistanceListener {
        fun onDistanceChanged(distance: Int)
    }

    private var distanceListener: DistanceListener? = null
    /**
     * When false, max means no filter: radius becomes NO_DISTANCE_FILTER and the max label is
     * drawn. When true, max is a normal value scaled like any other.
     */
    private var maxLimited = false

    fun setDistanceListener(listener: DistanceListener?) {
        this.distanceListener = listener
    }

    fun setMaxLimited(maxLimited: Boolean) {
        this.maxLimited = maxLimited
    }

    /**
     * External listeners are dropped so that only the internal listener installed in init drives
     * radius.
     */
    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {}

    private val seekBarChangeListener = object : OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            radius = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Fires only when a touch drag ends, so setting radius in code never notifies the
            // listener.
            distanceListener?.onDistanceChanged(radius)
        }
    }
    /**
     * The initial value bypasses the setter, so it is never the sentinel even if progress starts
     * at max.
     */
    var radius = progress * 1000
        set(value) {
            progress = value
            // With max 10, a value of 3 gives 3000. A value of 10 gives -1 when maxLimited is
            // false, or 10000 when it is true.
            field = if (value == max && !maxLimited) NO_DISTANCE_FILTER else (if (value == max && maxLimited) max else value) * 1000
        }

    private val textPaint = TextPaint()
    private val bounds = Rect()
    private var thumbSize = this.resources.getDimensionPixelSize(R.dimen.default_map_distance_filter_thumb_size)

    /**
     * Attributes are read only when an AttributeSet is supplied. Otherwise the thumb size comes
     * from the dimension resource and the text paint keeps its defaults.
     */
    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MapDistanceFilter, defStyleAttr, 0)
            try {
                thumbSize = typedArray.getDimensionPixelSize(
                    R.styleable.MapDistanceFilter_thumbSize,
                    thumbSize
                )
                textPaint.color = typedArray.getColor(R.styleable.MapDistanceFilter_textColor, Color.WHITE)
                textPaint.textSize = typedArray.getDimension(R.styleable.MapDistanceFilter_textSize,
                    typedArray.resources.getDimensionPixelSize(R.dimen.default_map_distance_filter_thumb_text_size).toFloat()
                )
                textPaint.typeface =
                    ResourcesCompat.getFont(context, typedArray.getResourceId(R.styleable.MapDistanceFilter_textFont, R.font.gotham_bold))
                val alignmentOrdinal = typedArray.getInt(R.styleable.MapDistanceFilter_textAlignment, Paint.Align.CENTER.ordinal)
                // Maps the stored integer back to a Paint.Align by ordinal. Any value with no
                // matching entry falls back to CENTER.
                textPaint.textAlign = Paint.Align.values().firstOrNull { it.ordinal == alignmentOrdinal } ?: Paint.Align.CENTER
            } catch (e: Exception) {
                // A failure while reading attributes is logged, and the remaining text settings
                // keep the values set before it.
                Timber.tag(TAG).e(e)
            } finally {
                typedArray.recycle()
            }
        }
        // The superclass setter is called directly because this class's override discards every
        // listener.
        super.setOnSeekBarChangeListener(seekBarChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(this) {
            val progressStr = progress.toString()
            textPaint.getTextBounds(progressStr, 0, progressStr.length, bounds)
            //Calculate the Seek Bar Area
            val seekBarStart: Int = paddingLeft - thumbOffset
            val seekBarEnd: Int = paddingRight - thumbOffset
            val seekBarWidth: Int = width - seekBarStart - seekBarEnd
            //Calculate the Progress Percentage
            val progressPercentage: Float = progress.toFloat() / max
            //Calculate the Progress Text Position
            val textPositionX: Float = seekBarStart + (progressPercentage * seekBarWidth) + (thumbSize * (0.5f - progressPercentage))
            val textPositionY: Float = height / 2f + bounds.height() / 2f
            //Rotate the Canvas and then draw the Text
            canvas.save()
            // Rotating the canvas 90 degrees makes the label read correctly once the whole view is
            // rotated -90 below.
            canvas.rotate(90f, textPositionX, canvas.height / 2f)
            val text = when {
                // At max without a limit a fixed label replaces the number.
                !maxLimited && progress == max -> context.getString(R.string.map_distance_filter_max_label)
                else -> context.getString(R.string.map_distance_filter_label, progressStr)
            }
            canvas.drawText(text, textPositionX, textPositionY, textPaint)
            canvas.restore()
            //Set the Position of the Seek Bar
            translationY = 1f * (width + bounds.width())
            pivotX = 1f * bounds.height()
            pivotY = 1f * bounds.height()
            rotation = -90f
        }
    }
}

/*
 * animateRange drives a ValueAnimator whose updates write formatted text through setText. The
 * rolling flag marks those writes, so the setText override cancels the animation only for outside
 * calls.
 */
package com.custom.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** A number that rolls from one value to another; a text set by anyone else stops the roll. */
class RollingNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var animator: ValueAnimator? = null
    private var durationMs = 1000L
    private var rolling = false

    fun animateRange(from: String, to: String) {
        animator?.cancel()
        // Decimal places follow the target string: "12.50" gives 2 and "30" gives 0, so rolling
        // from "0" to "12.50" shows two places on every frame.
        val decimals = to.substringAfter('.', "").length
        text = from
        // Both strings must parse as floats; toFloat throws NumberFormatException otherwise.
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = durationMs
            addUpdateListener {
                // rolling is true only around this one write, so the override leaves the running
                // animator alone.
                rolling = true
                text = String.format(Locale.US, "%.${decimals}f", it.animatedValue as Float)
                rolling = false
            }
            start()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!rolling) animator?.cancel()
        super.setText(text, type)
    }

    fun setDuration(ms: Long) {
        durationMs = ms
        // Also applied to the current animator, if there is one.
        animator?.duration = ms
    }
}

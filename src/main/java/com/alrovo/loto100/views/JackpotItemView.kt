/*
 * Shows one jackpot's title and an amount that counts up. setData sets the title text and colour
 * from the jackpot type. It then turns the target amount into whole minor units (amount times
 * 10^precision) and animates from the last shown minor value to it with a linear ValueAnimator.
 * currentMinor is shared by setData and the animator, so a later call resumes from whatever the
 * count reached; the first call starts from zero. updateSize sets both text sizes in pixels from a
 * Size.
 */
package com.alrovo.loto100.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.alrovo.loto100.R
import com.alrovo.loto100.http.serialization.Jackpot
import com.alrovo.loto100.http.serialization.JackpotType
import com.alrovo.loto100.utils.MoneyFormatter
import kotlin.math.pow
import kotlin.math.roundToLong

class JackpotItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val jackpotContainer: LinearLayout
    private val jackpotName: TextView
    private val jackpotValue: TextView

    private val animHandler = Handler(Looper.getMainLooper())
    private var animator: ValueAnimator? = null
    private var stepRunnable: Runnable? = null

    private var data: Jackpot? = null
    /**
     * The amount last written to the value text, in minor units; e.g. 1234.56 at precision 2 is
     * kept as 123456.
     */
    private var currentMinor: Long = 0
    init {
        inflate(context, R.layout.jackpot_item, this)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
            bottomMargin = 0
        }

        jackpotContainer = findViewById(R.id.jackpot_item_container)
        jackpotName = findViewById(R.id.jackpot_item_name)
        jackpotValue = findViewById(R.id.jackpot_item_value)
    }

    fun setData(
        data: Jackpot,
        durationMs: Long = 2 * 60_000L,
        ignoreJackpotSum: Boolean = true
    ) {
        // Only the first call finds data null, so only that call counts up from zero.
        val isFirstRender = (this.data == null)
        this.data = data

        render(data)

        val precision = data.precision
        val factor = 10.0.pow(precision)

        // jackpotSum is used only when the caller passes ignoreJackpotSum as false and the sum is
        // present; by default value is shown.
        val toValue = if (!ignoreJackpotSum && data.jackpotSum != null) {
            data.jackpotSum
        } else {
            data.value
        }
        // Rounding to whole minor units, e.g. 1500.257 at precision 2 gives 150025.7, which rounds
        // to 150026.
        val toMinor = (toValue * factor).roundToLong()
        val symbol = data.currencySymbol


        val fromMinor = if (isFirstRender) 0L else currentMinor
        // A lower target is not animated downward: any running count is stopped and the formatted
        // target is written at once.
        if (fromMinor > toMinor) {
            animator?.cancel()
            currentMinor = toMinor
            jackpotValue.text = MoneyFormatter.format(
                valueNormalized = toValue,
                precision = precision,
                currencySymbol = symbol
            )
            return
        }

        animateMinor(
            fromMinor = fromMinor,
            toMinor = toMinor,
            precision = precision,
            symbol = symbol,
            durationMs = durationMs
        )
    }

    /**
     * Both sizes come from the tables below and are applied in pixels, so they do not scale with
     * screen density.
     */
    fun updateSize(size: Size) {
        jackpotName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleSize(size))
        jackpotValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getJackpotTextSize(size))
    }


    private fun render(d: Jackpot) {
        jackpotName.text = getTitle(d.type)
        jackpotName.setTextColor(Color.parseColor(getTitleColor(d.type)))
    }

    private fun getTitle(type: JackpotType): String {
        return when (type) {
            JackpotType.BIG -> context.getString(R.string.jackpot_big)
            JackpotType.MEGA -> context.getString(R.string.jackpot_mega)
            JackpotType.SUPER -> context.getString(R.string.jackpot_super)
            // UNKNOWN uses a fixed string rather than a string resource.
            JackpotType.UNKNOWN -> "UNKNOWN"
        }
    }

    private fun animateMinor(
        fromMinor: Long,
        toMinor: Long,
        precision: Int,
        symbol: String,
        durationMs: Long
    ) {
        // Stopping the previous animator first leaves only one update listener writing the text.
        // currentMinor is reset just below, after any callback the cancel may trigger.
        animator?.cancel()
        stepRunnable?.let { animHandler.removeCallbacks(it) }
        stepRunnable = null

        val factor = 10.0.pow(precision)

        fun renderMinor(minor: Long) {
            // Converts back for display, e.g. 123456 / 100.0 = 1234.56.
            val value = minor / factor
            jackpotValue.text = MoneyFormatter.format(
                valueNormalized = value,
                precision = precision,
                currencySymbol = symbol
            )
        }
        currentMinor = fromMinor
        renderMinor(fromMinor)

        // Equal endpoints or a non-positive duration skip the animator and show the target
        // directly.
        if (fromMinor == toMinor || durationMs <= 0L) {
            currentMinor = toMinor
            renderMinor(toMinor)
            return
        }

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val fraction = anim.animatedFraction
                // Linear interpolation; e.g. from 0 to 100000 at fraction 0.25 gives 25000.
                val minor = (fromMinor + (toMinor - fromMinor) * fraction).roundToLong()
                // Frames that round to the same minor value do not reformat the text.
                if (minor != currentMinor) {
                    currentMinor = minor
                    renderMinor(minor)
                }
            }
            addListener(object : Animator.AnimatorListener {
                // The last frame may round short of the target, so the end writes the exact
                // toMinor.
                override fun onAnimationEnd(animation: Animator) {
                    currentMinor = toMinor
                    renderMinor(toMinor)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }

        animator = valueAnimator
        valueAnimator.start()
    }

    private fun getTitleColor(jackpotType: JackpotType): String {
        when (jackpotType) {
            JackpotType.BIG -> return "#c48e5e"
            JackpotType.MEGA -> return "#c29d46"
            JackpotType.SUPER -> return "#bfbfbf"
            JackpotType.UNKNOWN -> return "#ffffff"
        }
    }

    /**
     * Returned values are pixel sizes, because updateSize applies them with COMPLEX_UNIT_PX.
     */
    fun getTitleSize(size: Size): Float {
        return when (size) {
            Size.SMALL -> 14f
            Size.MEDIUM -> 20f
            Size.LARGE -> 24f
        }
    }

    fun getJackpotTextSize(size: Size): Float {
        return when (size) {
            Size.SMALL -> 22f
            Size.MEDIUM -> 34f
            Size.LARGE -> 40f
        }
    }

    enum class Size {
        SMALL, MEDIUM, LARGE
    }
}

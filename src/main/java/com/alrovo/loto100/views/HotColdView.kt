/*
 * Shows up to five numbers as a vertical column of drawables named "n" plus the number. init keeps
 * the first ten entries of a list and draws an image for each of the first five. swap reuses those
 * five image views and reverses the stored ten, so the other end of the list appears. Each image
 * fades and shrinks out, takes its new drawable, then fades back in. swap does nothing until init
 * has drawn five images.
 */
package com.alrovo.loto100.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

class HotColdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Holds at most ten entries; only the first five are ever drawn.
     */
    private var numbers: List<String> = emptyList()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            weight = 1f
            gravity = Gravity.CENTER_HORIZONTAL
        }
        init(emptyList())
    }

    fun init(list: List<String>) {
        removeAllViews()
        numbers = list.take(10)

        val firstFive = numbers.take(5)
        firstFive.forEach { number ->
            val imageView = ImageView(context).apply {
                // Sizes and margins here are raw pixels, not dp.
                layoutParams = LayoutParams(80, 80).apply {
                    bottomMargin = 26
                }
                val resId = context.resources.getIdentifier(
                    "n$number",
                    "drawable",
                    context.packageName
                )
                setImageResource(resId)
            }
            addView(imageView)
        }
    }

    fun swap(list: List<String>? = null) {
        // With fewer than five children, the casts at indexes 0 to 4 below would fail, so both
        // cases return early.
        if (numbers.isEmpty() || childCount < 5) return

        val imageViews = (0 until 5).map { getChildAt(it) as ImageView }

        // Reversing ten entries brings the last five to the front; e.g. 1..10 becomes 10..1, so
        // 10, 9, 8, 7 and 6 are shown.
        numbers = numbers.reversed()

        numbers.take(5).forEachIndexed { index, number ->
            val imageView = imageViews[index]

            imageView.animate()
                .alpha(0f)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .setDuration(500)
                .withEndAction {
                    // A list passed in replaces numbers inside each end action. Each image then
                    // takes its drawable from the new list at its own index rather than from the
                    // reversed one.
                    list?.let {
                        numbers = list.take(10)
                    }
                    val resId = context.resources.getIdentifier(
                        "n${numbers[index]}",
                        "drawable",
                        context.packageName
                    )
                    imageView.setImageResource(resId)

                    imageView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(500)
                        .start()
                }
        }
    }
}

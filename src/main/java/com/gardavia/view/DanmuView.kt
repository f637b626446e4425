/*
 * Adds one TextView per comment and removes it when its animation ends.
 */
package com.gardavia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView

/** The bullet-comment layer: while Flag is on, each added comment flies across from right to left. */
class DanmuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var Flag = false

    private var row = 0

    fun add(item: DanmuItem) {
        if (!Flag) return
        val text = TextView(context)
        text.text = item.text
        text.setTextColor(item.color)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.size)
        text.isSingleLine = true
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Rows cycle over four lanes: with size 40 the margins are 0, 60, 120, 180, then 0 again.
        params.topMargin = (row++ % 4) * (item.size * 1.5f).toInt()
        addView(text, params)
        val start = width.toFloat()
        text.translationX = start
        // Ends past the left edge by size times character count. Speed 3 gives 8000/3 = 2666,
        // times 3, 7998 ms; speed 0 or less is taken as 1, giving 24000 ms.
        text.animate().translationX(-start - item.size * (item.text?.length ?: 0))
            .setDuration(8000L / maxOf(item.speed, 1) * 3)
            .withEndAction { removeView(text) }
            .start()
    }
}

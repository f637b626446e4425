/*
 * Builds colour ints and ColorStateLists for views, and tints drawables. A ColorStateList is
 * matched from first to last entry, so each list puts its specific states first and an empty state
 * array last as the fallback colour.
 */
package com.telbefen.editorsdk

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import org.jetbrains.anko.withAlpha

object ColorUtils {

    /**
     * Parses "color" with Color.parseColor. The "transparency" entry is read as an integer and
     * multiplied by 255, so "1" gives alpha 255 and "0" gives 0. With no "transparency" entry the
     * colour is fully opaque.
     */
    fun getColor(value: Map<String, String>): Int {
        val color = Color.parseColor(value["color"])
        val alpha = if (value["transparency"] != null) {
            value["transparency"]!!.toInt() * 255
        } else {
            255
        }
        return color.withAlpha(alpha)
    }

    /**
     * Enabled views get the colour unchanged, and disabled ones get it with the given alpha, 125
     * by default, which is about half opacity.
     */
    fun getEnabledColorStateList(color: Int, alpha: Int = 125): ColorStateList {
        val colors = intArrayOf(color, color.withAlpha(alpha))
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        return ColorStateList(states, colors)
    }

    fun getColorStateList(color: Int): ColorStateList {
        val colors = intArrayOf(color)
        val states = arrayOf(intArrayOf())
        return ColorStateList(states, colors)
    }

    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // The tint is set on the wrapped drawable, so callers must use the returned drawable
        // rather than the one they passed in.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }

    fun getSelectedColorStateList(normal: Int, checked: Int): ColorStateList {
        // The checked colour is listed first so that it wins whenever the view is selected.
        val colors = intArrayOf(checked, normal)
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        return ColorStateList(states, colors)
    }

    fun getColorStateList(focused: Int, pressed: Int, normal: Int): ColorStateList {
        // Pressed is matched before focused, so a view that is both pressed and focused shows the
        // pressed colour.
        val colors = intArrayOf(pressed, focused, normal)
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        return ColorStateList(states, colors)
    }
}

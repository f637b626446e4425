/*
 * Stateless helpers for unit conversion by display density, screen size queries, colour state
 * lists, tinted and shaped drawables, and window transparency. Every method reads only its
 * arguments and the given Context or Activity, so the methods can be called in any order.
 */
package com.zalsatia.publiz.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.graphics.drawable.DrawableCompat

import org.jetbrains.anko.withAlpha

object LUtils {
    /**
     * 根据手机的分辨率将dp转成为px
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        // Example: with density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which is 28px; adding 0.5
        // rounds non-negative values to the nearest integer.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * 根据手机的分辨率将像素转成为dip */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Example: with density 2.75, 28px gives about 10.18 + 0.5, which truncates to 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * @return IntArray [0] Width [1] Height
     */
    fun getScreenRealSize(context: Activity): IntArray {
        val point = Point()
        // getRealSize measures the whole display, system bars included.
        context.windowManager.defaultDisplay.getRealSize(point)

        return intArrayOf(point.x, point.y)
    }

    /**
     * 获得屏幕的宽和高(像素)
     * @return IntArray [0] Width [1] Height
     */
    fun getScreenRectSize(context: Activity): IntArray {
        val metric = DisplayMetrics()
        // getMetrics may leave out system decorations, so this can be smaller than
        // getScreenRealSize.
        context.windowManager.defaultDisplay.getMetrics(metric)
        return intArrayOf(metric.widthPixels, metric.heightPixels)
    }

    /**
     * ColorStateList
     */
    fun getEnabledColorStateList(color: Int, alpha: Int = 125): ColorStateList {
        val colors = intArrayOf(color, color.withAlpha(alpha))
        // States are matched in order and the empty set matches any state, so enabled views get
        // color and all others get color at the given alpha (0–255).
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        return ColorStateList(states, colors)
    }

    fun getSelectedColorStateList(normal: Int, selected: Int): ColorStateList {
        val colors = intArrayOf(selected, normal)
        // Selected views get selected; every other state falls through to normal.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        return ColorStateList(states, colors)
    }

    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // The wrapped drawable can be a different object from the argument, so callers must use
        // the returned value.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }

    /**
     * 渐变Drawable
     */
    fun getGradientDrawable(solidColor: Int, radius: Float, strokeColor: Int, strokeWidth: Int): GradientDrawable {
        val g = GradientDrawable()
        g.setColor(solidColor)
        g.cornerRadius = radius
        // Draws a stroke of strokeWidth pixels in strokeColor around the solid fill.
        g.setStroke(strokeWidth, strokeColor)
        return g
    }

    fun getGradientDrawable(solidColor: Int, radii: FloatArray, strokeColor: Int, strokeWidth: Int): GradientDrawable {
        val g = GradientDrawable()
        g.setColor(solidColor)
        // Following GradientDrawable, radii holds eight values, an x/y pair for each corner.
        g.cornerRadii = radii
        g.setStroke(strokeWidth, strokeColor)
        return g
    }

    fun setWindowAlpha(activity: Context, alpha: Float) {
        // Contexts that are not an Activity are ignored without any effect.
        if (activity is Activity) {
            val params = activity.window.attributes
            params.alpha = alpha
            if (alpha < 1f) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // The attributes are assigned back to the window so that the changed alpha takes
            // effect.
            activity.window.attributes = params
        }
    }
}

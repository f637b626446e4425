/*
 * Reserves space after each row in getItemOffsets, then paints the drawable into that space in
 * onDraw, beneath the rows' content.
 */
package com.lanmelor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between the rows of a list: below each row for a vertical list
 * (orientation 1), right of each one for a horizontal list (0).
 */
class RecycleViewDivider(context: Context, private val orientation: Int, drawableId: Int) : RecyclerView.ItemDecoration() {
    /**
     * The non-null assertion throws at construction if drawableId does not resolve to a drawable.
     */
    private val divider: Drawable = ContextCompat.getDrawable(context, drawableId)!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL (1) is treated as horizontal, so the gap then uses
        // the drawable's intrinsic width instead of its height.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, divider.intrinsicHeight)
        else outRect.set(0, 0, divider.intrinsicWidth, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                // Spans the list's width inside its padding; for example, a width of 1080 with 16
                // px padding on each side draws from x 16 to x 1064.
                divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight)
            } else {
                divider.setBounds(child.right, parent.paddingTop, child.right + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}

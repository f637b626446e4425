/*
 * Stand-in for the two Anko helpers the app calls (Anko is not served): Int.withAlpha and the
 * View.backgroundDrawable property.
 */
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

/*
 * A callback with one method, onFloatClick, that implementers use to handle a click on a floating
 * element.
 */
package com.telbefen.editorsdk.im.utils

interface OnFloatClickListener {
    fun onFloatClick()
}

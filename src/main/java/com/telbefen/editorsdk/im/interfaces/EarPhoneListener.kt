/*
 * Single-method callback that reports a boolean earphone state to its implementer.
 */
package com.telbefen.editorsdk.im.interfaces

interface EarPhoneListener {
    fun onEarphone(earphone: Boolean)
}

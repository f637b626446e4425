package com.fenralia.app.controller.live

/** The live bar's look-back: a time in ms to play from, or -1 to go back to the live stream. */
interface OnLookBackTimeStampChangedListener {
    fun onLookBackTimeStampChanged(time: Long)
}

/*
 * Single-method callback passing a boolean running flag for upload status.
 */
package com.telbefen.editorsdk.im.interfaces

interface FloatStatusListener {
    fun onUploadStatus(running: Boolean)
}

/*
 * Declares calls that show and dismiss a waiting dialog.
 */
package com.telbefen.editorsdk.model

interface WaitDialog {
    fun showWaitDialog()
    fun dismissWaitDialog()
}

package com.telbefen.editorsdk.view

import android.app.Dialog
import android.content.Context
import com.telbefen.editorsdk.R

/** The caller's "waiting for an answer" dialog, hidden when the other side ends the call. */
class HoldingDialog(context: Context) : Dialog(context, R.style.LoadDialogStyle) {
    init {
        setContentView(R.layout.dialog_holding)
        setCancelable(false)
    }
}

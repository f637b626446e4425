/*
 * A progress dialog that can be cancelled by the back button but not by touching outside, shows
 * the dialog_loading_view layout, and sizes its window to wrap that content.
 */
package com.telbefen.editorsdk.view

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.telbefen.editorsdk.R

class LoadDialog(context: Context, themeResId: Int) : ProgressDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading_view)

        // The edited attributes are assigned back to the window so that the wrap-content size is
        // applied.
        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }
    }
}

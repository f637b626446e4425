/*
 * An extension that lets any Context show a short toast in one call.
 */
package com.fenralia.app.assembly.util

import android.content.Context
import android.widget.Toast

/** Shows a short toast. */
fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

package com.fenralia.app.assembly.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

/** Loads url into the image view, the default image standing in while it loads or fails. */
fun load(imageView: ImageView, url: String?) {
    val placeholder = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
    Glide.with(imageView).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
}

/** Shows view as a long toast in the middle of the screen. */
fun toastCenter(context: Context, view: View) {
    val toast = Toast(context)
    toast.view = view
    toast.duration = Toast.LENGTH_LONG
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

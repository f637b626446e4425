/*
 * Image loading through Glide.
 */
package com.fenralia.appcloud.project.gxapp.model.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {

    /** Loads the image at url into imageView with the caller's options. */
    fun load(context: Context, imageView: ImageView, url: String?, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }
}

/*
 * Image loading through Glide.
 */
package com.fenralia.appcloud.project.gxapp.model.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

object GlideUtils {

    /** Loads the image at url into imageView with the caller's options. */
    fun load(context: Context, imageView: ImageView, url: String?, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /**
     * Loads the image at url into imageView, cropped to fill it, with the placeholder shown while
     * it loads or when it fails, and the transformation (if any) applied after the crop.
     */
    fun loadUrl(url: String?, imageView: ImageView, listener: RequestListener<Drawable>?, placeholder: Drawable?,
                skipMemoryCache: Boolean, dontAnimate: Boolean, transform: Transformation<Bitmap>?) {
        var options = RequestOptions().placeholder(placeholder).error(placeholder).skipMemoryCache(skipMemoryCache)
        options = if (transform != null) options.transform(CenterCrop(), transform) else options.centerCrop()
        if (dontAnimate) options = options.dontAnimate()
        Glide.with(imageView.context).load(url).apply(options).listener(listener).into(imageView)
    }
}

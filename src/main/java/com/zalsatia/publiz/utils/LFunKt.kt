/*
 * Extension helpers that open activities from an Activity or Fragment, load images into ImageViews
 * through Glide, and set a downloaded bitmap as a view's background. The image loaders build
 * RequestOptions, optionally reuse one placeholder drawable as both placeholder and error image,
 * and hand it to loadTransform. loadTransform returns a thumbnail request that draws that
 * placeholder through the same transformations as the main image. bgLoad decodes to a Bitmap and,
 * when asked, crops it to the view's aspect ratio before setting it as the background.
 */
package com.zalsatia.publiz.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import org.jetbrains.anko.backgroundDrawable

inline fun <reified T : Activity> Context.openActivity(cls: Class<T>, bundle: Bundle? = null) {
    startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })
}

/**
 * When the bundle is present, its entries are copied into the intent extras, and requestCode comes
 * back to this Activity's onActivityResult.
 */
inline fun <reified T : Activity> Activity.openActivityForResult(cls: Class<T>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    bundle?.apply {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
}

/**
 * requireContext throws if the fragment is not attached, so this must run while the fragment has a
 * host.
 */
inline fun <reified T : Activity> Fragment.openActivity(cls: Class<T>, bundle: Bundle? = null) {
    startActivity(Intent(requireContext(), cls).apply { bundle?.let { putExtras(it) } })
}

/**
 * The result is delivered to this Fragment's onActivityResult; the bundle, when present, becomes
 * the intent extras.
 */
inline fun <reified T : Activity> Fragment.openActivityForResult(cls: Class<T>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(requireContext(), cls)
    bundle?.apply {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
}

/**
 * The caller's options carry every setting, and they are applied after the listener is attached.
 */
@SuppressLint("CheckResult")
fun ImageView.load(res: Any?, options: RequestOptions, listener: RequestListener<Drawable>? = null) {
    Glide.with(this)
        .load(res)
        .listener(listener)
        .apply(options)
        .into(this)
}

/**
 * Crops the image to a circle; a given drawable serves as placeholder, error image and a circular
 * thumbnail.
 */
@SuppressLint("CheckResult")
fun ImageView.loadCircle(res: Any?, drawable: Drawable? = null, listener: RequestListener<Drawable>? = null) {
    val transformation: Transformation<Bitmap> = CircleCrop()
    var options = RequestOptions.bitmapTransform(transformation)
    // The same drawable becomes both placeholder and error image; with a null drawable the options
    // stay as they are.
    options = drawable?.run { options.placeholder(this).error(this) } ?: options

    Glide.with(this).load(res)
        .listener(listener)
        .apply(options)
        .thumbnail(loadTransform(context, drawable, transformation))
        .into(this)
}

/**
 * Works like loadCircle but uses a circle crop with a border of borderSize width in borderColor.
 */
@SuppressLint("CheckResult")
fun ImageView.loadCropCircleWithBorder(res: Any?, borderSize: Int, borderColor: Int,
                                       drawable: Drawable? = null, listener: RequestListener<Drawable>? = null) {
    val transform = CropCircleWithBorderTransformation(borderSize, borderColor)
    var options = RequestOptions.bitmapTransform(transform)
    options = drawable?.run { options.placeholder(this).error(this) } ?: options

    Glide.with(this).load(res)
        .listener(listener)
        .apply(options)
        .thumbnail(loadTransform(context, drawable, transform))
        .into(this)
}

@SuppressLint("CheckResult")
fun ImageView.load(res: Any?, radius: Int? = null, drawable: Drawable? = null, listener: RequestListener<Drawable>? = null) {
    var builder = Glide.with(this)
        .load(res)
        .listener(listener)
    // When both radius and drawable are null, no options are applied and Glide loads the image
    // with its defaults.
    if (radius != null || drawable != null) {
        var options = RequestOptions()
        options = drawable?.run {
            options.placeholder(this).error(this)
        } ?: options
        if (radius != null) {
            // CenterCrop runs first so the rounded corners are cut from the already cropped frame,
            // not from the source bitmap.
            val transformations = arrayOf<BitmapTransformation>(CenterCrop(), RoundedCorners(radius))
            options = options.transforms(*transformations)
            builder.thumbnail(loadTransform(context, drawable, *transformations))
        }
        builder = builder.apply(options)
    }
    builder.into(this)
}

/**
 * Thumbnail request showing the placeholder with the same transformations, or null without a placeholder.
 */
private fun loadTransform(context: Context, drawable: Drawable?, vararg transformation: Transformation<Bitmap>): RequestBuilder<Drawable>? {
    // A null thumbnail request tells Glide there is no thumbnail to show.
    if (drawable == null) {
        return null
    }
    return Glide.with(context).load(drawable).apply(RequestOptions().transforms(*transformation))
}

/**
 * The background is set only on success; load failures and clears leave the current background
 * untouched.
 */
fun View.bgLoad(url: String, centerCrop: Boolean = true) {
    Glide.with(this).asBitmap().load(url).into(object : CustomViewTarget<View, Bitmap>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
        override fun onResourceCleared(placeholder: Drawable?) {
        }
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (centerCrop) {
                // Example: a 1080x540 view gives r=2, and a 1000x1000 bitmap gives f=1.
                val r = width * 1f / height //view判断长 / 宽
                val f = resource.width * 1f / resource.height //BitMap的长宽比
                val bitmapNew = if (r > f) {
                    // With r=2 and a 1000x1000 bitmap, cropHeight=500, so the crop keeps the full 1000
                    // width and 500 rows starting at y=250, centred vertically.
                    val cropHeight: Float = resource.width / r
                    val bitmapHeight: Float = resource.height * 1f
                    BitmapDrawable(resources, Bitmap.createBitmap(resource, 0, (bitmapHeight/2 - cropHeight / 2).toInt(), resource.width , cropHeight.toInt()))
                } else {//长宽比大于屏幕的宽高比，宽度和比有足够的，但是左右需要裁切
                    // With a 500x1000 view (r=0.5) and a 1000x1000 bitmap, cropWidth=500, so the crop
                    // takes 500 columns from x=250 and the full height.
                    val cropWidth = r * resource.height
                    val bitmapWidth: Float = resource.width * 1f
                    BitmapDrawable(resources, Bitmap.createBitmap(resource, (bitmapWidth/2 - cropWidth / 2).toInt(), 0, cropWidth.toInt(), resource.height))
                }
                backgroundDrawable = bitmapNew
            } else {
                // Without cropping, the bitmap fills the background and is stretched to the view's
                // bounds.
                backgroundDrawable = BitmapDrawable(resources, resource)
            }
        }
    })
}

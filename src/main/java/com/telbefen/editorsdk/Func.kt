/*
 * Extension helpers that start activities from a Context, Activity or Fragment and load images
 * into an ImageView through Glide. The open helpers build an explicit Intent for the given class,
 * copy the Bundle into it only when one is given, and start it, with or without a request code.
 * The image helpers build RequestOptions step by step: a placeholder and error drawable, plus a
 * crop with rounded corners or a circle transform. When a drawable is given, they also add a
 * thumbnail request that draws that same drawable through the same transforms, so the placeholder
 * has the same shape as the final image.
 */
package com.telbefen.editorsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.telbefen.editorsdk.ui.utils.GlideCircleBorderTransform

//============= Activity打开方法 start =============

fun <T : Activity> Context.openActivity(clazz: Class<T>) {
    // Passes a null bundle, so the started Intent carries no extras.
    openActivity(clazz, null)
}

fun <T : Activity> Context.openActivity(clazz: Class<T>, bundle: Bundle?) {
    val intent = Intent(this, clazz)
    // The bundle's entries are copied into the Intent only when a bundle is given; a null bundle
    // is skipped.
    bundle?.let { intent.putExtras(it) }
    startActivity(intent)
}

/**
 * The result comes back to this activity's onActivityResult with the same requestCode.
 */
fun <T : Activity> Activity.openActivityForResult(clazz: Class<T>, bundle: Bundle?, requestCode: Int) {
    val intent = Intent(this, clazz).also {
        bundle?.run { it.putExtras(this) }
    }
    startActivityForResult(intent, requestCode)
}

fun <T : Activity> Fragment.openActivityForResult(clazz: Class<T>, bundle: Bundle?, requestCode: Int) {
    // requireContext throws IllegalStateException when the fragment is not attached, so call this
    // only while it is attached.
    val intent = Intent(requireContext(), clazz).also { bundle?.run { it.putExtras(this) } }
    // The Fragment's own startActivityForResult is used, so the result is delivered to this
    // fragment's onActivityResult.
    startActivityForResult(intent, requestCode)
}

fun <T : Activity> Fragment.openActivity(clazz: Class<T>) {
    openActivity(clazz, null)
}

fun <T : Activity> Fragment.openActivity(clazz: Class<T>, bundle: Bundle?) {
    val intent = Intent(requireContext(), clazz)
    bundle?.let { intent.putExtras(it) }
    startActivity(intent)
}

//============= Activity打开方法 end =============

//============= glide 加载图片 start =============

fun ImageView.load(path: String?, radius: Int) {
    // Uses the app-wide default drawable as both placeholder and error image.
    load(path, radius, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

/**
 * A radius of 0 loads the image untransformed; any other value crops it to the view and rounds its
 * corners by that many pixels.
 */
fun ImageView.load(path: String?, radius: Int, drawable: Drawable?, listener: RequestListener<Drawable>? = null) {
    var opt = RequestOptions()
    // One drawable serves as the placeholder while loading and as the error image when the load
    // fails.
    drawable?.let { opt = opt.placeholder(it).error(it) }
    if (radius != 0) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the view-filling crop;
        // for example, radius 8 rounds each corner of the cropped bitmap by 8 px.
        opt = opt.transforms(CenterCrop(), RoundedCorners(radius))
        // The thumbnail shows the placeholder drawable with the same crop and corners while the
        // full image loads.
        Glide.with(context)
                .load(path)
                .apply(opt)
                .thumbnail(loadTransform(context, drawable, radius))
                .thumbnail(loadTransform(context, drawable, radius))
                .listener(listener)
                .into(this)
    } else {
        // With radius 0, no transform and no thumbnail are added, so the image follows the view's
        // own scaleType.
        Glide.with(context)
                .load(path)
                .apply(opt)
                .listener(listener)
                .into(this)
    }
}

/**
 * The caller's options are applied as given; no default placeholder is added here.
 */
fun ImageView.load(path: String?, options: RequestOptions) {
    Glide.with(this.context)
            .load(path)
            .apply(options)
            .into(this)
}

fun ImageView.load(path: String?) {
    // Radius 0 selects the untransformed branch, with the app-wide default drawable.
    load(path, 0, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

fun ImageView.load(drawable: Drawable?) {
    Glide.with(context)
            .load(drawable)
            .into(this)
}

/**
 * Builds the rounded thumbnail for the radius branch of load, using CenterCrop then
 * RoundedCorners, so it matches the main request's shape.
 */
private fun loadTransform(context: Context, drawable: Drawable?, radius: Int): RequestBuilder<Drawable> {
    return Glide.with(context)
            .load(drawable)
            .apply(RequestOptions().centerCrop().transforms(CenterCrop(), RoundedCorners(radius)))
}

/**
 * Returns null when drawable is null, so loadRound then passes no thumbnail request.
 */
private fun loadTransform(context: Context, drawable: Drawable?, vararg transformations: Transformation<Bitmap>): RequestBuilder<Drawable>? {
    return drawable?.let {
        Glide.with(context)
                .load(drawable)
                .apply(RequestOptions().transforms(*transformations))
    }
}

fun ImageView.loadRound(path: String?, drawable: Drawable? = null) {
    // The main request and the thumbnail share one CircleCrop instance, so both are cut to the
    // same circle.
    val transform = CircleCrop()
    var options = RequestOptions.bitmapTransform(transform)
    drawable?.let { options = options.placeholder(it).error(it) }
    Glide.with(context)
            .load(path)
            .apply(options)
            .thumbnail(loadTransform(context, drawable, transform))
            .into(this)
}

fun ImageView.loadRound(path: String?, drawable: Drawable?, borderWidth: Float, borderColor: Int) {
    // The main request and the thumbnail share one border transform, so the placeholder gets the
    // same treatment as the loaded image.
    val transform = GlideCircleBorderTransform(borderWidth, borderColor)
    var options = RequestOptions.bitmapTransform(transform)
    drawable?.let { options = options.placeholder(it).error(it) }
    Glide.with(context)
            .load(path)
            .apply(options)
            .thumbnail(loadTransform(context, drawable, transform))
            .into(this)
}

//============= glide 加载图片 end =============

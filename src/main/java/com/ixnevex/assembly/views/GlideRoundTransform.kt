/*
 * A Glide transformation that rounds bitmap corners by 4 dp, turned into pixels once at
 * construction. The cache key, equals and hashCode all depend on that radius, so Glide treats
 * transforms with the same radius as the same transformation.
 */
package com.ixnevex.assembly.views

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide transformation that rounds the image's corners (4 dp). */
class GlideRoundTransform(context: Context) : BitmapTransformation() {
    /**
     * With density 2.75 this gives 11 pixels. A result that truncates below 1 is raised to 1.
     */
    private val radius = (4 * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key changes with the radius, so results cached at another density are not reused.
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() + radius
}

/*
 * An image view that remembers the address it was last asked for and loads it through Glide. A
 * failed load shows the app's default image, and a load can be blurred on request.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

/** A poster image view that loads its picture, blurred when asked. */
class CornerBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /** The address last asked for. */
    var url: String? = null
        private set

    fun load(url: String?) = load(url, false)

    fun load(url: String?, blur: Boolean) {
        // Stored before the request starts, so url reports the last address asked for even if that
        // load fails.
        this.url = url
        var options = RequestOptions().error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // Radius 30 and sampling 1 go straight to glide-transformations; the context argument is
        // not passed on.
        if (blur) options = options.transform(BlurTransformation(context, 30, 1))
        Glide.with(this).load(url).apply(options).into(this)
    }
}

package com.fenralia.app.assembly.views

import android.content.Context

/** Glide blur of a poster: radius and sampling as glide-transformations takes them. */
class BlurTransformation(context: Context, radius: Int, sampling: Int) :
    jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling)

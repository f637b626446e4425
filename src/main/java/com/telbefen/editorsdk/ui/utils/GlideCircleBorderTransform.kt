package com.telbefen.editorsdk.ui.utils

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * Circle crop with a border of the given width (px) and colour.
 */
class GlideCircleBorderTransform(borderWidth: Float, borderColor: Int) :
        CropCircleWithBorderTransformation(borderWidth.toInt(), borderColor)

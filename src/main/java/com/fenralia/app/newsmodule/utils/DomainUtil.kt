package com.fenralia.app.newsmodule.utils

import android.net.Uri

/** The host part of a URL. */
object DomainUtil {
    @JvmStatic
    fun getDomain(url: String?): String? = if (url.isNullOrEmpty()) null else Uri.parse(url).host
}

package com.fenralia.app.model.utils

import android.content.Context
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

/** The theme's tint colour: the server config's main colour. */
object DefaultBgUtil {
    @JvmStatic
    fun getTintColor(context: Context): Int = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
}

package com.fenralia.app.appfactory.dexapplication

import android.content.Context
import com.fenralia.app.appfactory.R
import com.fenralia.app.msgpush.AppPush

/**
 * 初始化逻辑的提取工具类
 */
object ApplicationKit {
    /**
     * push 模块初始化,主要init 极光推送
     * @param context Context
     */
    fun initPush(context: Context) {
        //isLeader 为 "1" 时不初始化推送
        if ("1" != context.resources.getString(R.string.isLeader)) {
            // JPush initializes only when isLeader is not "1" and AppPush.shouldInit also returns
            // true.
            if (AppPush.shouldInit(context)) {
                AppPush.initJGPush(context)
            }
        }
    }
}

/*
 * Links that the MoreFun (MoFun) SDK opens: a morefun:// link goes to the SDK's campaign page
 * instead of the app's own pages.
 */
package com.fenralia.app.model.utils

import android.app.Activity
import com.morefun.sdk.MoreFunPageActivity

object SDKNewsItemJump {

    fun isMoreFunSDK(url: String?) = url?.startsWith("morefun://") == true

    fun jumpMoFunSDK(activity: Activity?, url: String?) {
        if (activity != null && url != null) MoreFunPageActivity.open(activity, url)
    }
}

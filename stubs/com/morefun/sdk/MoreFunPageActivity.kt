/*
 * Stand-in for the MoreFun (MoFun) SDK, which can't be had: its campaign page for a morefun://
 * link, here a plain page that shows the link it was opened with.
 */
package com.morefun.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

class MoreFunPageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.dataString })
    }

    companion object {
        fun open(activity: Activity, link: String) =
            activity.startActivity(Intent(activity, MoreFunPageActivity::class.java).setData(Uri.parse(link)))
    }
}

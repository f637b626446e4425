/*
 * The ad page a tap on the splash opens: shows the page at the "url" extra in a WebView, under the
 * "title" extra.
 */
package com.fenralia.app.appfactory

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class StartAdInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_ad_info)
        title = intent.getStringExtra("title")
        findViewById<WebView>(R.id.ad_web).loadUrl(intent.getStringExtra("url") ?: "")
    }
}

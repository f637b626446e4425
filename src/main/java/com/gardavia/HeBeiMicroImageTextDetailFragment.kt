/*
 * Shows the intro HTML of a live in a WebView and lets the socket side replace it. The text is
 * kept in intro, which outlasts the view: updateIntro may run before onCreateView, and show does
 * nothing until a WebView exists.
 */
package com.gardavia

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface

/** The live page's intro tab: the intro's HTML in a WebView; the socket can update it. */
class HeBeiMicroImageTextDetailFragment : Fragment() {

    private var webView: WebView? = null
    private var reciver: ArticleItemReciver? = null
    private var intro: String? = null

    fun setData(reciver: ArticleItemReciver) {
        this.reciver = reciver
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.addJavascriptInterface(MJavaScriptInterface(), "android")
        webView = view
        // An intro already set by updateIntro wins over the argument, so an update that came
        // before the view was built is not lost.
        intro = intro ?: arguments?.getString("intro")
        show()
        return view
    }

    fun updateIntro(intro: String?) {
        this.intro = intro
        show()
    }

    private fun show() {
        webView?.loadDataWithBaseURL(null, intro ?: "", "text/html", "utf-8", null)
    }

    fun clearWebView() {
        webView?.loadUrl("about:blank")
        webView?.clearHistory()
    }
}

package com.fenralia.app.model.view

/** LiveEventBus event ("WebViewVideoPlay"): a video started playing inside a WebView. */
class WebViewVideoPlay

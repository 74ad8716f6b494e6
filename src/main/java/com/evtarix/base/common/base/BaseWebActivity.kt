package com.evtarix.base.common.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrofen.spcar.app.R

/**
 * Screen holding a JavaScript-enabled WebView under a vertical root (mRootView) that subclasses add bars to.
 */
open class BaseWebActivity : BaseCommonActivity() {

    lateinit var mRootView: ViewGroup

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        mRootView = findViewById(R.id.root)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }

    open fun findCachedView(id: Int): View? = findViewById(id)

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}

/*
 * Shows a web page in a full-screen WebView under a toolbar whose back button steps back through
 * the page history before closing the activity. onCreate inflates the binding, reads the "url"
 * intent extra into the shared companion field and then calls setupWebView. setupWebView closes
 * the activity at once when that url is blank; otherwise it configures the settings, copies page
 * titles into the toolbar and loads the url. The binding must be inflated before setupWebView
 * runs, because every step there goes through it.
 */
package com.dravivo.imiaokunsdk.ui.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.layout.binding.WebToolbarBinding
import app.ui.base.CoroutineActivity
import com.dravivo.imiaokunsdk.R

class WebActivity : CoroutineActivity() {
    private lateinit var mBinding: WebToolbarBinding

    companion object {
        /**
         * Shared by all instances; onCreate overwrites it from the intent before it is read, so a
         * missing extra becomes an empty string and the page closes.
         */
        var url = ""
    }

    /**
     * Returning false lets the WebView load every link the user follows itself, rather than
     * handing the link to another app.
     */
    class NoRedirectWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
    }

    private fun setupWebView() {
        if (url.isBlank()) {
            finish()
            return
        }
        // 网页可后退时先后退，否则关闭页面
        mBinding.backImage.setOnClickListener {
            if (mBinding.webView.canGoBack()){
                mBinding.webView.goBack()
            }else{
                finish()
            }
        }
        mBinding.webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            setNeedInitialFocus(false)
            setPluginState(WebSettings.PluginState.ON)
            allowFileAccess = true
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            loadsImagesAutomatically = true
            blockNetworkImage = false
            domStorageEnabled = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // 让WebView本身获取焦点
        mBinding.webView.requestFocusFromTouch()
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            // Runs for each page that reports a title, so the toolbar text follows the user's
            // navigation.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                mBinding.titleText.text = title
                super.onReceivedTitle(view, title)
            }
        }
        mBinding.webView.webViewClient = NoRedirectWebViewClient()
        mBinding.webView.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLoginActivity.applyTransparentStatusBar(this, R.color.color_transparent)
        mBinding = WebToolbarBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        url = intent.getStringExtra("url").orEmpty()
        setupWebView()
    }
}

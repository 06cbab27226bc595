/*
 * Runs a payment from values stored in companion fields before the activity starts. onCreate
 * inflates the layout and calls setupWebView, which closes the activity at once on a blank payUrl.
 * A payUrl not starting with "http" goes to AllPayEngine; any other payUrl loads in a WebView with
 * a referer header. When navigation reaches wxCallbackUrl, the WebView client reports success to
 * the shared callback and closes the activity. onDestroy then reports a cancel only if the
 * callback is still set, so clearing it after success keeps one outcome per payment.
 */
package com.dravivo.imiaokunsdk.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.layout.binding.PayActivityBinding
import app.ui.base.CoroutineActivity
import com.allpayx.sdk.AllPayEngine
import com.dravivo.imiaokunsdk.callback.PayCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.HashMap

class PayActivity : CoroutineActivity() {
    private lateinit var mBinding: PayActivityBinding

    companion object {
        private const val REQUEST_CODE_WX = 10000
        private const val REQUEST_CODE_ALI = 10001
        /**
         * Each report path sets this to null right after calling it, so it fires at most once.
         */
        var callback:PayCallback ?= null
        var wxCallbackUrl = ""
        var payMethod:String?=null
        /**
         * appId through sign are copied unchanged into the PayReq built by launchWeChatPay.
         */
        var appId:String? = null
        var partnerId:String? = null
        var prepayId:String? = null
        var packageValue:String? = null
        var nonceStr:String? = null
        var timeStamp:String? = null
        var sign:String? = null
        var payData = ""
        var payUrl = ""
        var title = ""
        var payType = 1
    }

    class PayNoRedirectWebViewClient : WebViewClient() {
        /**
         * Example: with wxCallbackUrl "pay/cb", a load of "pay/cb?ok=1" matches the prefix, fires
         * paySuccess and finishes the activity. Any other url, or an empty wxCallbackUrl, returns
         * false, and the WebView loads the page normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Reaching the callback url means the page has been paid.
            if (wxCallbackUrl.isEmpty() || !url.startsWith(wxCallbackUrl)) return false
            callback?.paySuccess()
            callback = null
            (view.context as Activity).finish()
            return true
        }
    }

    private fun setupWebView() {
        if (payUrl.isBlank()) {
            finish()
            return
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
            blockNetworkImage = true
            domStorageEnabled = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            val userAgent = userAgentString
            // Keeps the default user agent and appends a fixed token after a space.
            setUserAgentString("$userAgent ExampleSDK")
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // 让WebView本身获取焦点
        mBinding.webView.requestFocusFromTouch()

        mBinding.webView.webViewClient = PayNoRedirectWebViewClient()
        // 非 http 开头的内容交给 AllPayEngine 处理，否则在 WebView 中加载
        if (!TextUtils.isEmpty(payUrl) && !payUrl.startsWith("http")) {
            AllPayEngine.pay(this, payUrl, true)
        } else {
            // The single referer header goes with the first load of payUrl only.
            val extraHeaders: MutableMap<String, String> = HashMap()
            extraHeaders["referer"] = "https://m.shop.example"
            mBinding.webView.loadUrl(payUrl,extraHeaders)
        }
    }

    fun launchWeChatPay() {
        try {
            // An exception while creating the API, registering the app or sending the request is
            // only logged, so the caller receives no failure signal.
            val api = WXAPIFactory.createWXAPI(this, appId)

            // 将该app注册到微信
            api.registerApp(appId)
            val req = PayReq()
            req.appId = appId
            req.partnerId = partnerId
            req.prepayId = prepayId
            req.nonceStr = nonceStr
            req.timeStamp = timeStamp
            req.packageValue = packageValue
            req.sign = sign
            req.extData = "app data"
            api.sendReq(req)
        } catch (e: Exception) {
            Log.e("PAY_GET", "异常：" + e.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PayActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setupWebView()
    }

    override fun onDestroy() {
        // Leaving the page before the callback url is a cancel.
        callback?.canclePay()
        callback = null
        super.onDestroy()
    }
}

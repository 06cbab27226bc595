/*
 * Shows a web page inside a dialog whose look comes from a Params object that the Builder fills
 * in. The init block runs first: it inflates the binding, applies Params to the title, background,
 * colours, guidelines and buttons, configures the WebView and then loads the url, while onStart
 * sizes the window from the screen size minus the margins. Links whose scheme does not start with
 * http go to external apps through ACTION_VIEW, unless OnUrlLoadingCallback handles them first. A
 * file request from the page stores its callback and starts an image picker on the host Activity,
 * which must pass its onActivityResult to this dialog so the callback gets the chosen Uris.
 */
package com.dravivo.imiaokunsdk.ui

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.layout.binding.WebDialogFragmentBinding
import app.network.DisplayUtils
import com.dravivo.imiaokunsdk.R

/**
 * The constructor is private, so only Builder.create makes instances; the context must be an
 * Activity because init casts it, and any other context throws ClassCastException.
 */
class WebDialog private constructor(context: Context, private val mParams: Params) : Dialog(context) {
    /**
     * @param marginHorizontal 距离屏幕两侧的边距(dp)
     */
    class Params {
        /**
         * A colour resource id resolved with ResourcesCompat.getColor in initView, so it must name
         * a real colour resource.
         */
        @ColorRes
        var textColor: Int = R.color.fhyx_color_white
        var title: String = ""
        var titleSize: Float = 18f
        @DrawableRes
        var backgroundRes = 0
        /**
         * In dp; the Float dp2px overload turns it into pixels for the corners.
         */
        var cornerRadius: Float = 0f

        /**
         * These three paddings are in dp and become guideline offsets; paddingHorizontal is used
         * for both the start and end sides.
         */
        var paddingHorizontal: Int = 15
        var paddingTop: Int = 40
        var paddingBottom: Int = 15

        /**
         * Controls whether the checkbox is shown; isNoLongerPopup reads its checked state whether
         * or not it is visible.
         */
        var showDoNotPopupAgain = false
        /**
         * Asked before any built-in handling for each URL that reaches shouldOverrideUrlLoading.
         */
        var onUrlLoadingCallback: OnUrlLoadingCallback? = null

        /**
         * 距离屏幕左右距离(dp)
         */
        var marginHorizontal: Int = 120
        /**
         * 距离屏幕上下的距离(dp)
         */
        var marginVertical: Int = 20
        /**
         * Loaded once at the end of init; it is not read again after that.
         */
        var url: String = ""
    }

    /**
     * Every setter changes one shared Params instance, and the dialog keeps that same instance, so
     * margins or the URL callback changed after create() still take effect, but view settings
     * applied in init do not.
     */
    class Builder(private val context: Context) {
        private val mParams: Params = Params()

        fun create(): WebDialog {
            return WebDialog(context, mParams)
        }

        fun getContext(): Context {
            return context
        }

        fun setBackgroundResource(@DrawableRes res: Int): Builder {
            mParams.backgroundRes = res
            return this
        }

        fun setCornerRadius(radius: Float): Builder {
            mParams.cornerRadius = radius
            return this
        }

        fun setMarginHorizontal(margin: Int): Builder {
            mParams.marginHorizontal = margin
            return this
        }

        fun setMarginVertical(margin: Int): Builder {
            mParams.marginVertical = margin
            return this
        }

        fun setOnUrlLoadingCallback(callback: OnUrlLoadingCallback?): Builder {
            mParams.onUrlLoadingCallback = callback
            return this
        }

        fun setPaddingBottom(padding: Int): Builder {
            mParams.paddingBottom = padding
            return this
        }

        fun setPaddingHorizontal(padding: Int): Builder {
            mParams.paddingHorizontal = padding
            return this
        }

        fun setPaddingTop(padding: Int): Builder {
            mParams.paddingTop = padding
            return this
        }

        fun setShowDoNotPopupAgain(doNotPopup: Boolean): Builder {
            mParams.showDoNotPopupAgain = doNotPopup
            return this
        }

        fun setTextColor(@ColorRes colorRes: Int): Builder {
            mParams.textColor = colorRes
            return this
        }

        fun setTitle(title: String): Builder {
            mParams.title = title
            return this
        }

        fun setTitleSize(size: Float): Builder {
            mParams.titleSize = size
            return this
        }

        fun setUrl(url: String): Builder {
            mParams.url = url
            return this
        }

        /**
         * The string resource is resolved right away with the builder's context, so changing the
         * locale later does not change the title.
         */
        fun setTitle(@StringRes titleRes: Int): Builder {
            mParams.title = getContext().getString(titleRes)
            return this
        }
    }

    /**
     * Set in init from the constructor context; replacing it with setMActiviy changes which
     * Activity launches the picker and so which one receives the result.
     */
    private var mActivity: Activity
    /**
     * Single-Uri callback from openFileChooser; it is held until onActivityResult delivers a value
     * and then set to null.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Multi-Uri callback from onShowFileChooser; it takes priority over uploadMessage when results
     * come back.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Declared before the init block, so it is already inflated when init calls setContentView and
     * initView.
     */
    private val mBinding: WebDialogFragmentBinding = WebDialogFragmentBinding.inflate(LayoutInflater.from(context))

    private fun dp2px(dp: Int): Int {
        return DisplayUtils.dpToPx(getContext(), dp.toFloat()).toInt()
    }

    /**
     * Reads only Params and wires the buttons; it returns the binding so calls can be chained, but
     * init ignores the return value.
     */
    private fun initView(): WebDialogFragmentBinding {
        with(mBinding) {
            titleText.text = mParams.title
            titleText.textSize = mParams.titleSize

            if (mParams.backgroundRes > 0) {
                backgroundImage.setImageResource(mParams.backgroundRes)
            }
            // Always applied, so a radius of 0 sets square corners.
            backgroundImage.setCorners(dp2px(mParams.cornerRadius))

            val textColor = ResourcesCompat.getColor(getContext().resources, mParams.textColor, context.theme)
            titleText.setTextColor(textColor)
            checkBox.setTextColor(textColor)
            checkBox.visibility = if (mParams.showDoNotPopupAgain) View.VISIBLE else View.GONE

            guidelineStart.setGuidelineBegin(dp2px(mParams.paddingHorizontal))
            guidelineEnd.setGuidelineEnd(dp2px(mParams.paddingHorizontal))
            guidelineTop.setGuidelineBegin(dp2px(mParams.paddingTop))
            guidelineBottom.setGuidelineEnd(dp2px(mParams.paddingBottom))

            // Back steps through the WebView history and dismisses only when there is no page left
            // to go back to; because setCancelable(false) is used, this and the close button are
            // the only in-dialog ways out.
            backImage.setOnClickListener {
                if (webView.canGoBack()) webView.goBack()
                else dismiss()
            }

            closeImage.setOnClickListener {
                dismiss()
            }
        }
        return mBinding
    }

    private fun initWebView(): WebDialogFragmentBinding {
        with(mBinding) {
            with(webView) {
                val webSettings = settings
                webSettings.javaScriptEnabled = true
                webSettings.setSupportZoom(true)
                webSettings.setNeedInitialFocus(false)
                // Pages may read files through file URLs, while the two settings below stop file
                // pages from reaching other origins.
                webSettings.allowFileAccess = true
                webSettings.builtInZoomControls = false
                webSettings.loadWithOverviewMode = true
                webSettings.useWideViewPort = true
                webSettings.domStorageEnabled = true

                // 不允许 file 协议页面访问其他来源
                webSettings.allowUniversalAccessFromFileURLs = false
                webSettings.allowFileAccessFromFileURLs = false

                //禁止开启子窗口
                webSettings.setSupportMultipleWindows(false)

                // 不允许 https 页面加载 http 资源
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The property only exists from API 21, so older versions keep their default
                    // mixed-content behaviour.
                    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }

                //修改UA
                val userAgent = webSettings.userAgentString
                // Adds a token to the default user agent so the server can recognise requests made
                // from this dialog.
                webSettings.userAgentString = "$userAgent threeherosm"
                webViewClient = object : WebViewClient() {
                    val schemeRegex = "(.+)://.+".toRegex()

                    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                        // A true result from the callback ends handling and the WebView does not
                        // load the URL.
                        if (mParams.onUrlLoadingCallback?.overrideUrlLoading(webView, url) == true) return true
                        val r: MatchResult? = schemeRegex.matchEntire(url)
                        val groupValues = r?.groupValues
                        // groupValues[1] 为协议名, 例如 tel://xxx -> tel
                        return if (groupValues != null && groupValues.size >= 2 && !groupValues[1].startsWith("http")) {
                            // turnto 前缀的链接去掉前缀后交给外部应用打开
                            if (url.startsWith("turnto")) {
                                val turntoUrl = url.replace("turnto", "")
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(turntoUrl))
                                    this@with.context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    // With no app to handle the intent, returning false lets the
                                    // WebView try to load the URL itself.
                                    return false
                                }
                                true
                            } else {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    this@with.context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    return false
                                }
                                true
                            }
                        } else {
                            // http(s) 链接由 WebView 自行加载
                            false
                        }
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        // Returning true means the WebView waits until this callback is invoked,
                        // so onActivityResult must always reach it, even on cancel.
                        uploadMessageAboveL = filePathCallback
                        openImageChooserActivity()
                        return true
                    }

                    // 旧版 WebView 调用的隐藏文件选择方法
                    fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                        // These openFileChooser forms store the single-Uri callback and open the
                        // same image picker; acceptType and capture are ignored.
                        uploadMessage = uploadMsg
                        openImageChooserActivity()
                    }

                    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
                        uploadMessage = uploadMsg
                        openImageChooserActivity()
                    }

                    override fun openFileChooser(
                        uploadMsg: ValueCallback<Uri>?,
                        acceptType: String?,
                        capture: String?
                    ) {
                        uploadMessage = uploadMsg
                        openImageChooserActivity()
                    }
                }
            }
        }
        return mBinding
    }

    /**
     * 处理 onShowFileChooser 发起的文件选择结果
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param intent intent
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only results for this request code are handled, and only when a multi-Uri callback is
        // waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return

        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData

            if (clipData != null) {
                val size = clipData.itemCount
                results = Array(size) { i ->
                    clipData.getItemAt(i).uri
                }
            }
            // A non-null dataString replaces any clipData results, so one selected Uri wins; a
            // pick of 3 items with no data gives 3 Uris.
            if (dataString != null) results = arrayOf(Uri.parse(dataString))
        }
        // results stays null on cancel or when no intent comes back, and the callback receives
        // that null.
        uploadMessageAboveL!!.onReceiveValue(results)
        // Cleared so a later request stores a fresh callback instead of reusing a finished one.
        uploadMessageAboveL = null
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        // Always asks for images, whatever type the page requested.
        i.type = "image/*"
        // The result goes to the host Activity's onActivityResult, which has to call this dialog's
        // onActivityResult.
        mActivity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    fun getMActiviy(): Activity {
        return mActivity
    }

    fun setMActiviy(mActiviy: Activity) {
        this.mActivity = mActiviy
    }

    fun getWebView(): WebView {
        return mBinding.webView
    }

    fun isNoLongerPopup(): Boolean {
        return mBinding.checkBox.isChecked
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            FILE_CHOOSER_RESULT_CODE -> {
                // Nothing is waiting, so the result is dropped.
                if (null == uploadMessage && null == uploadMessageAboveL) return
                // This single Uri is used only on the older path; the newer path reads the intent
                // again itself.
                val result: Uri? = if (data == null || resultCode != Activity.RESULT_OK) {
                    null
                } else {
                    data.data
                }
                // When both callbacks are set, only the multi-Uri one is answered and
                // uploadMessage stays set.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            val dm = DisplayMetrics()
            // Real metrics include the system bars; with the default marginHorizontal of 120, 240
            // dp is subtracted from the full width.
            it.windowManager.defaultDisplay.getRealMetrics(dm)
            it.setLayout(
                dm.widthPixels - dp2px(mParams.marginHorizontal * 2f),
                dm.heightPixels - dp2px(mParams.marginVertical * 2f)
            )
            // A transparent window background lets the rounded backgroundImage define the visible
            // shape.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun dp2px(dp: Float): Int {
        return DisplayUtils.dpToPx(getContext(), dp).toInt()
    }

    init {
        // Runs after the property initializers above, so mBinding is ready; the order matters
        // because initView and initWebView use the views attached by setContentView.
        mActivity = context as Activity
        setContentView(mBinding.root)
        setCancelable(false)
        initView()
        initWebView()
        mBinding.webView.loadUrl(mParams.url)
    }

    /**
     * Return true to take over a URL; false passes it on to the scheme handling.
     */
    interface OnUrlLoadingCallback {
        fun overrideUrlLoading(view: WebView?, url: String): Boolean
    }

    companion object {
        /**
         * Request code shared by the picker launch and both result paths; the host must pass this
         * code through unchanged.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}

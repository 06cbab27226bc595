/*
 * Wraps the SdkAction that SdkCreator picks and forwards the game's SDK calls to it: login,
 * logout, ads, account pages and reports. Its own main work is startGame. That method sends a
 * login-check request to the configured server on a background thread. On failure it shows a
 * blocking alert that exits the app, and on success it schedules SdkFactoryTask. It also picks the
 * UI language from a stored choice, the client's supported languages or an in-memory fallback.
 * sdkName lives in the companion object, so every instance shares it and sends it in the
 * login-check URL.
 */
package com.qualevel.game.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.qualevel.game.MainActivity
import com.qualevel.game.R
import com.qualevel.game.utils.LoggerUtil
import com.qualevel.game.utils.ReadUtil
import com.qualevel.game.utils.SharedPref
import java.net.URLEncoder
import java.util.HashMap
import java.util.Timer
import kotlin.system.exitProcess
import org.json.JSONObject

class SdkFactory(activity: Activity, savedState: Bundle?, sdkParams: SdkParams) {
    private val tag = "SdkFactory"

    private val mSdkParams: SdkParams = sdkParams
    /**
     * Public and mutable. startGame, getSysInfo and showAlertDialog read it each time, so setting
     * it to null stops the alerts and the success task.
     */
    var mActivity : Activity? = null
    private val mSavedState : Bundle? = savedState
    private var mSdkAction:SdkAction? = null
    private var mSdkChannel: String? = null
    var sdkLifeCycle: SdkLifeCycle? = null
        private set

    private var mLoginCheckResult:String? = null
    private var mLanguage: String? = null

    /**
     * mActivity must be set first because both SdkCreator calls dereference it with !!. The
     * factory passes itself while still under construction, so the action and the lifecycle
     * receive it before setProductIdSetting and setExtra run.
     */
    init {
        mActivity = activity
        mSdkAction = SdkCreator.getSdkAction(this, mActivity!!, mSavedState)
        sdkLifeCycle = SdkCreator.getSdkLifeCycle(this, mActivity!!)
        mSdkAction?.apply {
            setProductIdSetting(mSdkParams.productPrefix, mSdkParams.productIdMap)
            setExtra(mSdkParams.extra)
        }
    }

    companion object {
        var sdkName = ""
        /**
         * Each branch compares the constant "miaokun" with another literal, so only the "miaokun"
         * branch matches and sdkName always becomes "MK". Until the first call, it stays empty.
         */
        fun initSdkName(){
            sdkName = if ("miaokun" == "heishi") {
                "BS"
            } else if ("miaokun" == "ruixing") {
                "RX"
            } else if ("miaokun" == "xx") {
                "XX"
            } else if ("miaokun" == "tianci") {
                "TC"
            } else if ("miaokun" == "tiancift") {
                "TC"
            } else if ("miaokun" == "tiancien") {
                "TC"
            } else if ("miaokun" == "zhuodong") {
                "ZD"
            } else if ("miaokun" == "zhuodonghuawei") {
                "ZD"
            } else if ("miaokun" == "honghu" || "miaokun" == "hhweb") {
                "HH"
            } else if ("miaokun" == "huawei") {
                "HW"
            } else if ("miaokun" == "moya") {
                "MY"
            } else if ("miaokun" == "gosu") {
                "GS"
            } else if ("miaokun" == "dragongosu") {
                "GS2"
            } else if ("miaokun" == "vn") {
                "VN"
            } else if ("miaokun" == "tt55") {
                "TT55"
            } else if ("miaokun" == "kuaishou") {
                "KS"
            } else if ("miaokun" == "ludashi") {
                "LDS"
            } else if ("miaokun" == "jiuwan") {
                "TL"
            } else if ("miaokun" == "jiuwanpb") {
                "TL"
            } else if ("miaokun" == "jiuwanpbok") {
                "OK"
            } else if ("miaokun" == "iran") {
                "YL"
            } else if ("miaokun" == "myket") {
                "YL"
            } else if ("miaokun" == "chuanyin") {
                "RX"
            } else if ("miaokun" == "duole") {
                "HH"
            } else if ("miaokun" == "duoleEn") {
                "SS"
            } else if ("miaokun" == "beijilang") {
                "BJL"
            } else if ("miaokun" == "xinsheng") {
                "XS"
            } else if ("miaokun" == "wanzi") {
                "WZ"
            } else if ("miaokun" == "miaokun") {
                "MK"
            } else {
                ""
            }
        }
    }

    /**
     * Delegated to SharedPref under the "defaultLanguage" key. getLanguage treats an empty value
     * as no stored choice.
     */
    private var defaultLanguage: String by SharedPref(activity, "defaultLanguage", "")

    fun getSdkChannel(): String? = mSdkChannel

    fun setSdkChannel(sdkChannel: String) {
        mSdkChannel = sdkChannel
    }

    /**
     * This choice wins over every other source in getLanguage, while setLanguage only sets the
     * last fallback.
     */
    fun changeLanguage(language: String) {
        defaultLanguage = language
    }

    fun setLanguage(language: String){
        this.mLanguage = language
    }

    fun logout(){
        mSdkAction?.logout()
    }

    fun pei(message:String) {
        mSdkAction?.pei(message)
    }

    fun showAd(callback: SdkAdCallback) {
        mSdkAction?.showAd(callback)
    }

    fun giveLike(message:String) {
        mSdkAction?.giveLike(message)
    }

    fun contact() {
        mSdkAction?.contact()
    }

    fun report2Sdk(message: String) {
        mSdkAction?.report2Sdk(message)
    }

    fun switchAccount(){
        mSdkAction?.switchAccount()
    }

    fun userCenter(){
        mSdkAction?.userCenter()
    }

    /**
     * True only when the manifest meta-data "project_name" equals "DragonBall". Missing meta-data
     * or a missing key throws inside the try and gives false.
     */
    fun isDragonBall(activity: Activity): Boolean {
        return try {
            val applicationInfo = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA)
            val projectName = applicationInfo.metaData.getString("project_name")!!
            projectName == "DragonBall"
        } catch (e: Exception) {
            Log.e(tag, "project name is not valid")
            false
        }
    }

    /**
     * 主要作用：初始化SDK
     */
    fun initAndLogin() {
        mSdkAction?.initAndLogin()
    }

    /**
     * 主要作用：获取AUDI信息
     */
    fun getAudi(callback: SdkSelfCallback) {
        mSdkAction?.getAudi(callback)
    }

    /**
     * 主要作用：登录
     */
    fun login() {
        mSdkAction?.login()
    }

    /**
     * Holds the raw reply from the last startGame check. The !! throws if no check has stored a
     * reply yet or the reply was null.
     */
    fun getLoginCheckResult():String = mLoginCheckResult!!


    /**
     * Hiding the button casts mActivity to MainActivity. The request then runs on a new Thread, so
     * the caller does not wait for the network.
     */
    fun startGame(dict: HashMap<String, String>) {
        //隐藏渠道登录按钮
        if (mActivity != null) {
            (mActivity as MainActivity).channelLoginButtonVisible(false)
        }

        Thread (Runnable{
            val requestParams = StringBuilder()
            for (entry in dict.entries) {
                val key = entry.key
                val v = entry.value
                requestParams.append(key)
                requestParams.append("=")
                requestParams.append(URLEncoder.encode(v, "UTF-8"))
                // Each pair ends with "&", so "os=Android" follows directly. For example, {uid=7}
                // gives "uid=7&…&os=Android&sdk=MK". Values from dict are URL-encoded.
                requestParams.append("&")
            }

            // Values from getSysInfo are appended without encoding here; getSysInfo has already
            // encoded brand and model.
            for (entry in getSysInfo().entries) {
                val key = entry.key
                val v = entry.value
                requestParams.append(key)
                requestParams.append("=")
                requestParams.append(v)
                requestParams.append("&")
            }

            val serviceUrl = String.format(
                "%s/loginchecknative?%sos=Android&sdk=%s",
                mSdkParams.loginCheckServer, requestParams.toString(), sdkName
            )

            LoggerUtil.logVerbose(tag, "sdk登录验证url:$serviceUrl")

            // Blocks this worker thread until ReadUtil returns. The reply is also kept for
            // getLoginCheckResult.
            mLoginCheckResult = ReadUtil.getWithTry(serviceUrl, 3)

            LoggerUtil.logVerbose(tag, "sdk登录验证返回：$mLoginCheckResult")

            // A null or empty reply shows the network alert, whose OK button ends the process.
            if (mLoginCheckResult == null || mLoginCheckResult!!.isEmpty()){
                showAlertDialog(mActivity!!.getString(R.string.check_network))
                return@Runnable
            }

            // A reply that is not JSON or lacks "code" shows the network alert, as no reply does.
            try {
                val jsonObject = JSONObject(mLoginCheckResult!!)
                val code = jsonObject.getInt("code")
                // Any nonzero code stops the flow. "msg" is preferred over "message", and when
                // neither key exists no dialog appears and the game simply does not continue.
                if (code != 0) {
                    if (jsonObject.has("msg")) {
                        // code, msg
                        val msg = jsonObject.getString("msg")
                        showAlertDialog(msg)
                    } else if (jsonObject.has("message")) {
                        // code, message
                        val message = jsonObject.getString("message")
                        showAlertDialog(message)
                    }
                    return@Runnable
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showAlertDialog(mActivity!!.getString(R.string.check_network))
                return@Runnable
            }

            // Only code 0 gets here. SdkFactoryTask runs 100 ms later on the Timer's own thread,
            // not the UI thread, and only when the activity is a MainActivity.
            val activity = mActivity
            if (activity != null && activity is MainActivity) {
                Timer().schedule(SdkFactoryTask(this), 100)
            }
        }).start()
    }


    /**
     * If any step throws, the map holds only the entries put so far, often none, and startGame
     * still sends the request.
     */
    private fun getSysInfo(): HashMap<String, String> {
        val params = HashMap<String, String>()

        try {
            val osVersion = Build.VERSION.SDK_INT.toString()
            val packageName = mActivity!!.application.packageName
            val context = mActivity!!.applicationContext
            val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            val sourceVersion = this.sourceVersion

            val brand = Build.BRAND
            val model = Build.MODEL

            params["osVersion"] = osVersion
            params["packageName"] = packageName
            params["appVersion"] = appVersion
            params["sourceVersion"] = sourceVersion
            params["brand"] = URLEncoder.encode(brand, "UTF-8")
            params["model"] = URLEncoder.encode(model, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return params
    }

    /**
     * Sources are tried in order: the stored defaultLanguage, then the first supportLang entry
     * whose "lang" is a prefix of the system language, then mLanguage. For example, system "zh"
     * with supportLang [{"lang":"en"},{"lang":"zh"}] returns "zh", while a list holding only "en"
     * falls through to mLanguage. A null clientParams, a missing key or any exception also falls
     * through.
     */
    fun getLanguage(): String? {
        if (defaultLanguage.isNotEmpty()) {
            return defaultLanguage
        }

        try {
            mSdkParams.clientParams?.run {
                if (containsKey("supportLang")) {
                    val language = mActivity!!.resources.configuration
                        .locale.language
                    LoggerUtil.logVerbose(tag, "本地手机系统设置语言：$language")

                    // For BJL the fallback is overwritten before matching, so it keeps "cn" or
                    // "en" even when a supported language is returned.
                    if (sdkName == "BJL") {
                        mLanguage = if (language.contains("zh")) "cn" else "en"
                    }

                    val langArr = getJSONArray("supportLang")

                    if (langArr.size > 0) {
                        for (i in 0 until langArr.size) {
                            val lObj = langArr.getJSONObject(i)
                            val lang = lObj.getString("lang")
                            if (language.startsWith(lang)) {
                                return lang
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mLanguage
    }


    /**
     * Posted to the UI thread because startGame calls it from its worker thread. The dialog cannot
     * be cancelled, so OK, which ends the process, is the only way out. Nothing is shown if
     * mActivity is null or destroyed.
     */
    private fun showAlertDialog(message: String) {
        val activity = mActivity
        if (activity != null && !activity.isDestroyed) {
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.alert)
                builder.setMessage(message)
                builder.setIcon(android.R.drawable.ic_dialog_info)
                builder.setCancelable(false)

                builder.setPositiveButton(R.string.ok) { _, _ ->
                    exitProcess(0)
                }
                builder.show()
            }
        }
    }

    /**
     * A fixed string, sent as sourceVersion in every login-check request.
     */
    private val sourceVersion: String
        get() = "20200418"
}

/*
 * Adapts a third-party login and payment SDK to the game's SdkAction contract. A successful login
 * sends a uid/token map to the factory's startGame. Payment requests arrive as JSON and are
 * forwarded with a product id derived from the amount. Progress reports trigger user-info uploads
 * or the floating view. Product ids come from a map and prefix that setProductIdSetting may
 * install first, falling back to a built-in price table, and failures surface through an alert
 * dialog that can end the process.
 */
package com.qualevel.game.sdk.jiuwan

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.PayCallback
import com.dravivo.imiaokunsdk.callback.UploadUserInfoCallback
import com.dravivo.imiaokunsdk.callback.UserLoginCallback
import com.qualevel.game.R
import com.qualevel.game.sdk.SdkAction
import com.qualevel.game.sdk.SdkAdCallback
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams

class SdkMiaoKun
/**
 * The factory must be non-null, because init dereferences it with !!. The bundle is accepted but
 * never read.
 */
constructor(private val mSdkFactory: SdkFactory?, private val mActivity: Activity?, saveBundle: Bundle?) : SdkAction() {
    private val tag = SdkMiaoKun::class.simpleName

    // Optional price-to-suffix map installed by setProductIdSetting; convertId consults it before
    // the built-in table.
    private var productIdMap: JSONObject? = null
    // Prefix put in front of every product id; convertId sets it to the package name plus a dot
    // when it is unset or was set to null.
    private var productPrefix: String? = null

    init {
        // Uses the game language from SdkParams when both the singleton and its language exist,
        // otherwise falls back to "en".
        if (SdkParams.getInstance() != null && SdkParams.getInstance()?.gameLanguage != null) {
            val language = SdkParams.getInstance()!!.gameLanguage!!
            mSdkFactory!!.setLanguage(language)
        } else {
            mSdkFactory!!.setLanguage("en")
        }
    }

    // There is no separate init step here, so this goes straight to the login flow.
    override fun initAndLogin() {
        login()
    }


    override fun login() {
        DraviVoSDK.getInstance().startLogin(object : UserLoginCallback {
            // The uid and token are handed to the factory under the keys "uid" and "token".
            override fun loginSuccess(uid: String, token: String) {
                val result = HashMap<String, String>()
                result["uid"] = uid
                result["token"] = token
                mSdkFactory?.startGame(result)
            }

            override fun loginFail() {
                // A failed login is treated as fatal: the alert's button exits the process.
                systemAlert("sdk login fail", true)
            }

            // Cancelling login calls nothing on the factory and shows nothing.
            override fun loginCancel() {

            }
        })
    }


    override fun pei(peiMessage: String?) {
        Log.d(tag, "peiMessage: $peiMessage")
        // Expects a JSON object with amount, server, role, order number, name, notifyurl and sign
        // fields; only the amount decides the product id.
        val data = JSON.parseObject(peiMessage)
        val amount = data.getFloat("amount")
        val serverId = data.getString("server_id")
        val serverName = data.getString("server_name")
        val roleId = data.getString("role_id")
        val roleName = data.getString("role_name")
        val outtradeno = data.getString("game_order_number")
        val productName = data.getString("name")
        val notifyUrl = data.getString("notifyurl")
        // The amount goes through Float.toString, so 4.99 becomes the key "4.99" and, with no
        // custom map entry, maps to the prefix plus "004".
        val productId = convertId(amount.toString())
        var sign = data.getString("sign")
        // Android|packageName |订单ID|游戏角色id
        var extend = StringBuilder().append("Android|").append(mActivity?.application?.packageName)
                .append("|").append(outtradeno).append("|").append(roleId).toString()
        // Needs a non-null activity. The extend string built above has the form
        // "Android|<package>|<order number>|<role id>", and the incoming sign is passed along as
        // it is.
        DraviVoSDK.getInstance().createOrderAndPay(mActivity!!, 1, amount, serverId, serverName, roleId, roleName,
                outtradeno, productName, productId, extend, notifyUrl, sign, object : PayCallback {
            // Success and cancel cause no action here; only failure is reported, through an alert
            // that can be dismissed.
            override fun paySuccess() {

            }

            override fun payFail(message: String) {
                systemAlert("pay fail: $message", false);
            }

            override fun canclePay() {

            }
        })
    }

    // Turns a price string into a product id. A hit in the custom map wins, otherwise the built-in
    // table is used, and both results carry productPrefix. For example, with prefix "com.x." and
    // no custom map, "9.99" gives "com.x.005".
    private fun convertId(price: String): String {
        // This default also covers the case where setProductIdSetting passed a null prefix.
        if (productPrefix == null) {
            productPrefix = mActivity!!.application.packageName + "."
        }

        if (productIdMap != null) {
            if (productIdMap!!.containsKey(price)) return productPrefix + productIdMap!!.getString(price)
        }

        // Rebuilt on every call that misses the custom map; its keys must match the Float.toString
        // form of the amount exactly.
        val itemMap = object: HashMap<String, String>() {
            init {
                put("0.99", "001")
                put("1.99", "002")
                put("2.99", "003")
                put("4.99", "004")
                put("9.99", "005")
                put("12.99", "006")
                put("14.99", "007")
                put("19.99", "008")
                put("25.99", "009")
                put("27.99", "010")
                put("29.99", "011")
                put("49.99", "012")
                put("59.99", "013")
                put("89.99", "014")
                put("99.99", "015")
                put("199.99","016")
                put("399.99","017")
            }
        }

        return productPrefix + itemMap[price]
    }


    override fun logout() {
        // Calls the SDK directly; no result goes back to the factory.
        DraviVoSDK.getInstance().startLogout()
    }

    override fun switchAccount() {

    }

    // Reads stepKey and stepParam from the JSON report. Without stepParam the method returns
    // before any step is handled, even step 7.
    override fun report2Sdk(data: String?) {
        Log.d(tag,"report2Sdk${data}")
        var json = JSON.parseObject(data)
        if (!json.containsKey("stepParam"))
            return
        var stepParam = json.getJSONObject("stepParam")
        var serverId = stepParam.getString("serverId")
        var serverName = stepParam.getString("serverName")
        var roleId = stepParam.getString("roleId")
        // getIntValue gives 0 when stepKey is absent, which matches no branch.
        var stepKey = json.getIntValue("stepKey")
        var uploadType = ""
        // Step 2 uploads as "userReg", step 3 as "loginLog", and step 7 shows the floating view
        // and uploads nothing; other keys are ignored.
        when (stepKey) {
            2 -> uploadType = "userReg"
            3 -> uploadType = "loginLog"
            7 -> {
                DraviVoSDK.getInstance().showFloat(mActivity!!)
            }
        }
        if (stepKey == 2 || stepKey == 3) {
            // Of the upload outcomes, only failure is logged; success and errors are ignored.
            DraviVoSDK.getInstance().uploadGameUserInfo(object : UploadUserInfoCallback {
                override fun onSuccess() {

                }

                override fun onFail() {
                    Log.d(tag, "upload fail")
                }

                override fun onError(code: Int, message: String) {

                }
            }, uploadType, serverName, serverId, roleId)
        }

    }

    override fun showAd(callback: SdkAdCallback) {

    }

    // Either argument may be null. A null map turns off custom lookup, and a null prefix is
    // replaced by the package-name default on the next convertId.
    override fun setProductIdSetting(productPrefix: String?, productIdMap: JSONObject?) {
        this.productPrefix = productPrefix
        this.productIdMap = productIdMap
    }

    /**
     * 显示提示内容
     */
    private fun systemAlert(msg: String, isExitGame: Boolean) {
        // With no activity the message is dropped without notice.
        if (mActivity != null) {
            // The dialog is built on the UI thread, so this can be called from SDK callbacks on
            // any thread.
            mActivity.runOnUiThread {
                val builder = AlertDialog.Builder(mActivity)
                builder.setTitle("Alert")
                builder.setMessage(msg)
                builder.setNegativeButton(mActivity.resources.getString(R.string.confirm)) {dialog, which ->
                    if (isExitGame) {
                        // Exits the whole process with status 0 when the alert was raised as
                        // fatal.
                        System.exit(0)
                    } else {
                        dialog?.dismiss()
                    }
                }
                builder.show()
            }
        }
    }

    override fun contact() {

    }

    override fun giveLike(data: String?) {

    }

    override fun setExtra(extra: JSONObject?) {

    }

    // Always reports that no quit view is shown.
    override fun showQuitView(): Boolean {
        return false
    }

    override fun userCenter() {

    }
}

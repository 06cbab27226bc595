/*
 * Implements the SDK's public API. Each entry point checks readiness and, where needed, login,
 * then launches a coroutine on Main in the caller's scope. That coroutine builds a form signed
 * with SignUtil over the field values, package, Unix seconds and SIGN_SALT, posts it on IO, and
 * passes the reply to parseResponse, which reports failures to the callback. The session lives in
 * the companion's mUserInfo and is mirrored to the USER_INFO_PREFS preferences. init must run
 * first: it fills options, creates the Facebook logger, restores a saved session and starts the
 * init request, which alone sets isReady. The analytics helpers send registration, login and
 * payment events to Adjust, AppsFlyer and Facebook.
 */
package app.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import app.network.BuglyUtil
import app.network.DeviceIdProvider
import app.network.HttpClient
import app.network.SignUtil
import app.network.UserInfoStore
import app.session.SessionManager
import app.tracking.SdkTrackerHolder
import app.widget.floatingview.FloatingViewListener
import app.widget.floatingview.FloatingViewManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.R
import com.dravivo.imiaokunsdk.callback.ActivationCodeCallback
import com.dravivo.imiaokunsdk.callback.BaseErrorCallback
import com.dravivo.imiaokunsdk.callback.BindCallback
import com.dravivo.imiaokunsdk.callback.BindIdentityCallback
import com.dravivo.imiaokunsdk.callback.BindInfoCallback
import com.dravivo.imiaokunsdk.callback.CheckVerificationCodeCallback
import com.dravivo.imiaokunsdk.callback.GetPayUrlCallback
import com.dravivo.imiaokunsdk.callback.InitializeCallback
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.callback.OAIDCallback
import com.dravivo.imiaokunsdk.callback.OrderCallback
import com.dravivo.imiaokunsdk.callback.PayCallback
import com.dravivo.imiaokunsdk.callback.QuickLoginCallback
import com.dravivo.imiaokunsdk.callback.RegisterCallback
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import com.dravivo.imiaokunsdk.callback.UploadUserInfoCallback
import com.dravivo.imiaokunsdk.callback.UserBoundInfoCallback
import com.dravivo.imiaokunsdk.callback.UserLoginCallback
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import com.dravivo.imiaokunsdk.data.QuickUserInfo
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.ErrorCode
import com.dravivo.imiaokunsdk.exception.UninitializedException
import com.dravivo.imiaokunsdk.ui.login.AppLoginActivity
import com.dravivo.imiaokunsdk.ui.pay.PayActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.math.BigDecimal
import java.util.Currency

/**
 * One instance serves every call, but the session is held in the companion, so it is shared with
 * any other instance.
 */
class MiaoKunSdkImpl : DraviVoSDK() {
    /**
     * Companion state is process-wide: AppLoginActivity-style callers and other instances all see
     * the same mUserInfo and logger.
     */
    companion object {
        /**
         * Name of the preferences file that init reads the session from, that login flows write to
         * and that startLogout clears.
         */
        private const val USER_INFO_PREFS = "sp_userInfo"
        /**
         * Base path for the init, device, report, getbindinfo and verify_pay endpoints; each
         * request appends its own path segment.
         */
        private const val API_BASE_URL = "https://api.sdk-platform.example/"

        private const val VALID_API_BASE_URL = "https://api.sdk-validation.example/valid/"
        private const val PLATFORM_ID = "a133"

        /**
         * Appended as the last piece of every signed string in this file, after the time field.
         */
        private const val SIGN_SALT = "YOUR_SIGN_SALT"
        private const val SIGN_KEY = "YOUR_SIGN_KEY"

        /**
         * Reading it before the first assignment throws UninitializedPropertyAccessException,
         * which is why reads are guarded by hasUserInfo or isLogin. After logout it holds an empty
         * UserInfo rather than being unset.
         */
        lateinit var mUserInfo: UserInfo
        /**
         * Created in init; logCreateUser, logFacebookRegistration, logLogin and logPaymentResult
         * throw if called before init assigns it.
         */
        private lateinit var logger: AppEventsLogger

        /**
         * Stays true once mUserInfo has been assigned, even after logout, so isLogin also checks
         * for a non-blank token.
         */
        private fun hasUserInfo() = ::mUserInfo.isInitialized
    }

    /**
     * Handle to the running init request, kept so a repeated startInitRequest can cancel the
     * earlier one.
     */
    private var initJob: Job? = null
    /**
     * Created when the object is constructed; init asks it for the OAID and Android ID.
     */
    private var deviceIdProvider: DeviceIdProvider? = null

    init {
        deviceIdProvider = DeviceIdProvider()
    }

    /**
     * Logs the AppsFlyer registration event. RegisterFlow passes the new uid as the method value.
     */
    fun logAppsFlyerRegistration(method: String) {
        val values = HashMap<String, Any>()
        values["af_registration_method"] = method
        AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "af_complete_registration", values)
    }

    /**
     * Binds an activation code to the logged-in account; the result is delivered by
     * ActivationCodeFlow.
     */
    override fun bindActivationCode(
        code: String,
        callback: ActivationCodeCallback,
        scope: CoroutineScope
    ) {
        // checkReadyAndLogin has already reported NOT_READY_ERROR or NOT_LOGIN_ERROR to the
        // callback when it returns false.
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            ActivationCodeFlow(code, callback).run()
        }
    }

    /**
     * Binds a third-party account of the given type to the current user through BindRequest.
     */
    override fun bindByThirdParty(
        type: Int,
        accessToken: String, callback: BindCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (!isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        // BindRequest receives this SDK instance so it can use its signing and parsing helpers.
        scope.launch(Dispatchers.Main) {
            BindRequest(type, accessToken, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Submits a real name and ID number; the callback fires once, after the server answers or
     * after polling gives up.
     */
    override fun bindingPersonalIdentity(
        realName: String,
        idNumber: String,
        callback: BindIdentityCallback,
        scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return
        scope.launch(Dispatchers.Main) {
            pollIdentityVerification(realName, idNumber, callback)
        }
    }

    /**
     * Sends the identity data once, then decides from its status string. "0" fails with the
     * server's msg, "1" succeeds, and any other value falls through to polling queryCheckFlag. For
     * example, status "2" leads to five checks at 3-second intervals, so about 15 seconds pass
     * before the failure callback.
     */
    private suspend fun pollIdentityVerification(
        realName: String,
        idNumber: String,
        callback: BindIdentityCallback
    ) {
        // The key built from the name and ID is computed on IO and sent with the verification
        // request.
        val requestKey = withContext(Dispatchers.IO) { SignatureBuilder(realName, idNumber).run() }
        val response = withContext(Dispatchers.IO) { RealNameVerifyRequest(realName, idNumber, requestKey).run() }
        // checkStatus is false because a status other than 1 is not an error here; the status is
        // examined below.
        val json = parseResponse(response, callback, false) ?: return
        when (json.optString("status")) {
            "0" -> {
                callback.onError(ErrorCode.SERVER_ERROR, json.optString("msg"))
                return
            }
            "1" -> {
                callback.onSuccess()
                return
            }
        }
        // Verification still pending: poll the check flag every 3 seconds, giving up after five attempts
        var attempt = 0
        while (true) {
            attempt++
            delay(3000L)
            if (queryCheckFlag()) {
                callback.onSuccess()
                return
            }
            // With the check after the query, the fifth failed query (attempt 5 > 4) ends the
            // loop.
            if (attempt > 4) {
                callback.onError(ErrorCode.SERVER_ERROR, "\u8ba4\u8bc1\u5931\u8d25")
                return
            }
        }
    }

    /**
     * Plain AppsFlyer login event with no parameters; logLogin also calls it.
     */
    fun logAppsFlyerLogin() {
        AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "af_login", null)
    }

    /**
     * Changes the password of the logged-in account through the top-level changePasswordRequest.
     */
    override fun changePassword(
        oldPassword: String,
        newPassword: String, callback: SimpleCallback, scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            changePasswordRequest(this@MiaoKunSdkImpl, oldPassword, newPassword, callback)
        }
    }

    /**
     * Asks the server whether the current account is activated.
     */
    override fun checkAccountActivation(callback: ActivationCodeCallback, scope: CoroutineScope) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            checkActivationRequest(callback)
        }
    }

    /**
     * Signs plat, token, package and time in that order. The server receives the same values as
     * form fields plus the signature, so the order in the string matters.
     */
    private suspend fun checkActivationRequest(callback: ActivationCodeCallback) {
        // Seconds, not milliseconds; the same value goes into the signature and the time field.
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign(
            "plat-2-token-" + mUserInfo.token + "-package-" + options.packageName + "-time-" + time + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["plat"] = "2"
        params["token"] = mUserInfo.token
        params["package"] = options.packageName
        params["time"] = time.toString()
        params["signature"] = signature
        val response = withContext(Dispatchers.IO) { codeStatusRequest(params) }
        val json = parseResponse(response, callback) ?: return
        try {
            // code and authcode are read from the top level of the reply, not from data; a missing
            // key throws JSONException and becomes DATA_ERROR.
            callback.onSuccess(json.getString("code"), json.getString("authcode"))
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }

    /**
     * Refreshes the session and reports the username and two bind flags.
     */
    override fun checkToken(callback: BindInfoCallback, scope: CoroutineScope) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            checkTokenRequest(callback)
        }
    }

    /**
     * Reads mUserInfo.token, so checkToken runs it only after its ready/login checks.
     */
    private suspend fun checkTokenRequest(callback: BindInfoCallback) {
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign(
            "package-" + options.packageName + "-token-" + mUserInfo.token + "-time-" + time + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["time"] = time.toString()
        params["token"] = mUserInfo.token
        params["package"] = options.packageName
        params["signature"] = signature
        // The package qualifier sends this call to the top-level checkTokenRequest, not to this
        // method of the same name.
        val response = withContext(Dispatchers.IO) { app.login.checkTokenRequest(params) }
        // Reads the body directly instead of using parseResponse because the JSON is handled below
        // with its own success and error branches.
        val body = withContext(Dispatchers.IO) { readBody(response) }
        if (body.isNullOrEmpty()) {
            callback.onError(ErrorCode.NETWORK_ERROR)
            return
        }
        try {
            val json = JSONObject(body)
            if (isSuccess(json)) {
                val data = json.getJSONObject("data")
                // The reply may carry a new token, so the session is replaced and saved before the
                // callback sees it.
                mUserInfo = UserInfo(data.getString("uid"), data.getString("token"))
                UserInfoStore.save(DraviVoSDK.context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE), mUserInfo)
                // bindlist keys "2" and "1" become the second and third callback arguments, each
                // true only when the value is 1. A missing key throws JSONException and is
                // reported as DATA_ERROR.
                if (data.has("bindlist")) {
                    callback.onSuccess(
                        data.getString("username"),
                        data.getJSONObject("bindlist").getInt("2") == 1,
                        data.getJSONObject("bindlist").getInt("1") == 1
                    )
                } else {
                    callback.onSuccess(data.getString("username"), false, false)
                }
                // Runs after the callback, so the session manager is notified only when the reply
                // parsed fully.
                SessionManager.onLogin()
            } else {
                callback.onError(ErrorCode.SERVER_ERROR, json.optString("msg"))
            }
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }

    /**
     * Creates an order for the logged-in user; the arguments are passed to createOrderRequest in
     * that function's own order.
     */
    override fun createOrder(
        pay_way: Int,
        pay_amount: Float,
        server_id: String,
        server_name: String,
        role_id: String,
        role_name: String,
        game_order_number: String,
        product_name: String,
        product_id: String,
        extend: String,
        notify_url: String,
        sign: String,
        callback: OrderCallback,
        scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return
        scope.launch(Dispatchers.Main) {
            createOrderRequest(pay_amount, product_id, role_id, role_name, server_name, game_order_number, product_name, pay_way, notify_url, server_id, extend, sign, callback)
        }
    }

    /**
     * Creates an order and then pays it. The caller's PayCallback is wrapped in PayOrderCallback
     * along with the start time, role, activity, amount and product name, so the order result can
     * lead into the payment step. Readiness and login checks happen inside createOrder.
     */
    override fun createOrderAndPay(
        parent: Activity,
        pay_way: Int,
        pay_amount: Float,
        server_id: String,
        server_name: String,
        role_id: String,
        role_name: String,
        game_order_number: String,
        product_name: String,
        product_id: String,
        extend: String,
        notify_url: String,
        sign: String,
        callback: PayCallback,
        scope: CoroutineScope
    ) {
        // Wall-clock milliseconds at the moment the payment starts, handed to PayOrderCallback.
        val payStartTime = System.currentTimeMillis()
        createOrder(
            pay_way, pay_amount, server_id, server_name, role_id, role_name, game_order_number, product_name,
            product_id, extend, notify_url, sign,
            PayOrderCallback(callback, this, payStartTime, role_id, parent, pay_amount, product_name), scope
        )
    }

    /**
     * Fixed Adjust event; RegisterFlow sends it only for new accounts.
     */
    fun trackAdjustEvent() {
        Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_1"))
    }

    /**
     * Reports user creation to Adjust, AppsFlyer and Facebook. It reads mUserInfo.uid and logger,
     * so it needs both a session and a finished init.
     */
    fun logCreateUser() {
        Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_2"))
        val values = HashMap<String, Any>()
        values["A_creat_user_cf"] = mUserInfo.uid
        AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "creat_user_cf", values)
        val bundle = Bundle()
        bundle.putString("fhhy_mobile_param_user_id", mUserInfo.uid)
        logger.logEvent("fhhy_mobile_create_user", bundle)
    }

    /**
     * Requests an SMS code for login. SendLoginCodeRequest receives this instance to sign and
     * post.
     */
    override fun getLoginVerificationCode(tel: String, callback: VerificationCodeCallback, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            SendLoginCodeRequest(tel, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Requires readiness only, not login; GetPayUrlRequest resolves the payment URL from authKey
     * and type.
     */
    override fun getOrderPayUrl(
        authKey: String,
        type: Int,
        callback: GetPayUrlCallback,
        scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        scope.launch(Dispatchers.Main) {
            GetPayUrlRequest(authKey, type, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Reports the phone number bound to the current account.
     */
    override fun getUserBoundInfo(callback: UserBoundInfoCallback, scope: CoroutineScope) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            userBoundInfoRequest(callback)
        }
    }

    private suspend fun userBoundInfoRequest(callback: UserBoundInfoCallback) {
        val params = HashMap<String, String>()
        params["token"] = mUserInfo.token
        val response = withContext(Dispatchers.IO) { boundInfoRequest(params) }
        val json = parseResponse(response, callback) ?: return
        try {
            // Only data.tel comes from the server; the other three arguments are fixed. A missing
            // data object makes optJSONObject return null, and the resulting NullPointerException
            // is caught below as DATA_ERROR.
            callback.onSuccess(0, 0, "", json.optJSONObject("data").optString("tel"))
        } catch (e: Exception) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }

    /**
     * Returns null until init has finished, even if a session was restored from preferences.
     */
    override fun getUserInfo(): UserInfo? {
        return if (isReady && isLogin()) mUserInfo else null
    }

    /**
     * Requires readiness, an assigned session and a non-blank token; an empty UserInfo left by
     * logout fails the token test.
     */
    override fun isLogin(): Boolean {
        return isReady && hasUserInfo() && mUserInfo.token.isNotBlank()
    }

    /**
     * Logs in with username and password after rejecting calls made before init or while a session
     * is active.
     */
    override fun loginByAccount(
        username: String,
        password: String, callback: LoginCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        if (!areAllNonNull(username, password)) {
            callback.onError(ErrorCode.PARAMETER_ERROR)
            return
        }

        // A blank username is rejected, but only an empty password is, so a password of spaces
        // goes through to the server.
        if (username.isBlank() || password.isEmpty()) {
            callback.onError(ErrorCode.INVALID_USERNAME_OR_PASSWORD)
            return
        }

        scope.launch(Dispatchers.Main) {
            // AccountLoginTask is called through its invoke operator.
            AccountLoginTask(username, password, this@MiaoKunSdkImpl, callback)()
        }
    }

    /**
     * Asks the server for a guest account; this step does not touch mUserInfo.
     */
    override fun loginByGuest(callback: QuickLoginCallback, scope: CoroutineScope) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        scope.launch(Dispatchers.Main) {
            quickLoginRequest(callback)
        }
    }

    /**
     * Signs action, package and time; the reply's data object is parsed into a QuickUserInfo for
     * onLogin.
     */
    private suspend fun quickLoginRequest(callback: QuickLoginCallback) {
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign(
            "action-getAccount-package-" + options.packageName + "-time-" + time + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["action"] = "getAccount"
        params["package"] = options.packageName
        params["time"] = time.toString()
        params["signature"] = signature
        val response = withContext(Dispatchers.IO) { QuickLoginRequestTask(params)() }
        val json = parseResponse(response, callback) ?: return
        try {
            val info = QuickUserInfo.parseJson(json.getJSONObject("data"))
            callback.onLogin(info)
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }

    /**
     * Completes a guest login with the access token through GuestLoginTask.
     */
    override fun loginByGuestVerify(
        accesstoken: String, callback: LoginCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        scope.launch(Dispatchers.Main) {
            GuestLoginTask(accesstoken, this@MiaoKunSdkImpl, callback)()
        }
    }

    /**
     * Logs in with a third-party access token of the given type through the top-level
     * thirdPartyLoginRequest.
     */
    override fun loginByThirdParty(
        type: Int,
        accessToken: String, callback: LoginCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        scope.launch(Dispatchers.Main) {
            thirdPartyLoginRequest(type, accessToken, callback)
        }
    }

    /**
     * Logs in with a phone number and SMS code through verifyCodeLoginRequest.
     */
    override fun loginByVerificationCode(
        tel: String,
        verificationCode: String, callback: LoginCallback, scope: CoroutineScope
    ) {
        scope.launch(Dispatchers.Main) {
            verifyCodeLoginRequest(tel, verificationCode, callback)
        }
    }

    /**
     * Hands the payment to PayActivity through its static fields. They are set before
     * startActivity so the activity finds them when it starts. FLAG_ACTIVITY_NEW_TASK is needed
     * because the activity is started from a Context that may not be an Activity.
     */
    override fun pay(payUrl: String, paytype: String, wxCallbackUrl: String, callback: PayCallback) {
        PayActivity.payUrl = payUrl
        PayActivity.wxCallbackUrl = wxCallbackUrl
        PayActivity.callback = callback
        DraviVoSDK.context.startActivity(
            Intent(DraviVoSDK.context, PayActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    /**
     * Moves the account to a new phone number using the SMS code and the auth token.
     */
    override fun rebindPhone(
        tel: String,
        code: String,
        authToken: String,
        callback: SimpleCallback,
        scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            exchangeTelRequest(tel, code, authToken, callback)
        }
    }

    /**
     * Checks an SMS code sent during phone rebinding.
     */
    override fun rebindPhoneCheckVerificationCode(
        tel: String,
        code: String, callback: CheckVerificationCodeCallback, scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            rebindCheckCodeRequest(tel, code, callback)
        }
    }

    /**
     * Same request as the old-number variant except for the action value "resend".
     */
    override fun rebindPhoneSendVerificationCodeToNew(
        tel: String,
        callback: VerificationCodeCallback, scope: CoroutineScope
    ) {
        sendRebindCode(tel, "resend", callback, scope)
    }

    /**
     * Uses the action value "sendCode" for the number currently bound.
     */
    override fun rebindPhoneSendVerificationCodeToOld(
        tel: String,
        callback: VerificationCodeCallback, scope: CoroutineScope
    ) {
        sendRebindCode(tel, "sendCode", callback, scope)
    }

    /**
     * Phone registration with a password; the code is passed as null, so registerAccount needs a
     * non-blank password.
     */
    override fun register(
        phone: String,
        password: String, callback: RegisterCallback, scope: CoroutineScope
    ) {
        registerAccount(phone, password, null, callback, scope)
    }

    /**
     * Needs readiness only, since a user resetting a password is not logged in.
     */
    override fun resetPassword(
        authToken: String,
        newPassword: String,
        callback: SimpleCallback,
        scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        scope.launch(Dispatchers.Main) {
            ResetPasswordFlow(newPassword, authToken, callback).run()
        }
    }

    /**
     * Checks the SMS code for a password reset; only readiness is required.
     */
    override fun resetPasswordCheckVerificationCode(
        tel: String,
        code: String, callback: CheckVerificationCodeCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        scope.launch(Dispatchers.Main) {
            CheckCodeRequest(tel, code, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Sends the SMS code for a password reset; only readiness is required.
     */
    override fun resetPasswordSendVerificationCode(
        tel: String,
        callback: VerificationCodeCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        scope.launch(Dispatchers.Main) {
            SendCodeRequest(tel, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Sends the SMS code for registration; only readiness is required.
     */
    override fun sendRegisterVerificationCode(
        phone: String,
        callback: VerificationCodeCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        scope.launch(Dispatchers.Main) {
            SendRegisterCodeRequest(phone, this@MiaoKunSdkImpl, callback).run()
        }
    }

    /**
     * Attaches the floating view to the given activity and shows it, with a listener that
     * overrides nothing.
     */
    override fun showFloat(activity: Activity, scope: CoroutineScope) {
        FloatingViewManager.get().run {
            attach(activity)
            setListener(object : FloatingViewListener {
            })
            show()
        }
    }

    /**
     * Reports failure if init has not finished. If a session exists, it returns the uid and token
     * at once; otherwise it stores the callback in AppLoginActivity and opens that screen.
     */
    override fun startLogin(callback: UserLoginCallback, scope: CoroutineScope) {
        if (!isReady) {
            callback.loginFail()
            return
        }

        if (!isLogin()) {
            AppLoginActivity.loginCallback = callback
            DraviVoSDK.context.startActivity(
                Intent(DraviVoSDK.context, AppLoginActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        } else {
            callback.loginSuccess(mUserInfo.uid, mUserInfo.token)
        }
    }

    /**
     * Returns false when there is no session to end. Otherwise it hides the floating view,
     * replaces the session with an empty UserInfo, clears the saved preferences and notifies
     * SessionManager.
     */
    override fun startLogout(): Boolean {
        if (hasUserInfo() && mUserInfo.token.isNotBlank()) {
            FloatingViewManager.get().hide()
            mUserInfo = UserInfo()
            DraviVoSDK.context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
            SessionManager.onLogout()

            return true
        }
        return false
    }

    /**
     * Uploads the game role details for the logged-in user through UploadUserInfoRequest.
     */
    override fun uploadGameUserInfo(
        callback: UploadUserInfoCallback,
        type: String,
        areaname: String,
        serverid: String,
        role_id: String,
        scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return
        scope.launch(Dispatchers.Main) {
            UploadUserInfoRequest(type, this@MiaoKunSdkImpl, role_id, areaname, serverid, callback).run()
        }
    }

    /**
     * PayCallback takes text, so the readiness errors are turned into messages with
     * ErrorCode.getMessage before payFail.
     */
    override fun verify_pay(
        orderId: String,
        authkey: String, callback: PayCallback, scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.payFail(ErrorCode.getMessage(ErrorCode.NOT_READY_ERROR))
            return
        }

        if (!isLogin()) {
            callback.payFail(ErrorCode.getMessage(ErrorCode.ALREADY_LOGGED_IN))
            return
        }

        scope.launch(Dispatchers.Main) {
            payPollTask(orderId, authkey, callback)
        }
    }

    private fun triggerReportDeviceInfo() {
        DraviVoSDK.sdkCoroutineScope.launch(Dispatchers.Main) {
            val time = System.currentTimeMillis() / 1000
            val mscode = options.oaid + "@@" + options.androidId
            val signature = SignUtil.sign(
                "fromwhere-" + options.channel + "-mscode-" + mscode + "-time-" + time + SIGN_SALT
            )
            val params = HashMap<String, String>()
            params["mscode"] = mscode
            params["fromwhere"] = options.channel
            params["time"] = time.toString()
            params["signature"] = signature
            withContext(Dispatchers.IO) { deviceInfoRequest(params) }
            if (!isActive) return@launch
        }
    }

    /**
     * Sets up the SDK in a fixed order. Base init and options come first, then crash reporting,
     * Facebook and the event logger, then the session restore and the OAID lookup, then the
     * floating view. The server init request comes last, and readiness is reported asynchronously.
     */
    override fun init(
        context: Context,
        appId: String,
        appKey: String,
        pdsdk: Int,
        callback: InitializeCallback
    ) {
        // Ignored once ready. A call made while an earlier init is still pending runs again, and
        // startInitRequest cancels the earlier request.
        if (isReady) return
        super.init(context, appId, appKey, pdsdk, callback)

        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A missing DRAVIVO_SDK_CHANNEL meta-data entry throws UninitializedException from init
        // itself, not through the callback.
        val channel = metaData.get("DRAVIVO_SDK_CHANNEL")?.toString()
            ?: throw UninitializedException("Channel is null, did you set DRAVIVO_SDK_CHANNEL in manifest?")

        options.channel = channel
        options.googleClientId = metaData.getString("DRAVIVO_GOOGLE_CLIENT_ID")
        options.appId = appId
        options.appKey = appKey
        options.pdsdk = pdsdk

        BuglyUtil.init(context)
        FacebookSdk.sdkInitialize(context, FacebookInitCallback())
        // The analytics helpers depend on this logger, so they can only be used after init has
        // reached this line.
        logger = AppEventsLogger.newLogger(context)

        // mUserInfo is assigned only when a non-empty token was saved, so with no saved session
        // hasUserInfo stays false and initRequest skips token verification.
        context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).also {
            val info = UserInfo()
            UserInfoStore.read(it, info)
            if (info.token.isNotEmpty()) mUserInfo = info
        }

        // The device report is sent only after the OAID arrives; an OAID error is ignored and
        // nothing is reported.
        deviceIdProvider?.requestOaid(DraviVoSDK.context, object : OAIDCallback {
            override fun onOAID(oaid: String, androidid: String) {
                options.oaid = oaid
                options.androidId = androidid
                triggerReportDeviceInfo()
            }

            override fun onError(code: Int, message: String) {
            }
        })

        /**
         * 悬浮窗
         */
        FloatingViewManager.init(DraviVoSDK.context as Application)
            .layout(R.layout.dravivo_float_window) // 设置悬浮窗xml布局
            .build()
        // The last step of init; isReady and onInitialized come later from initRequest or
        // verifyInitRequest.
        startInitRequest(options.appId, options.appKey, options.pdsdk, callback)
    }

    /**
     * Sends the report on the SDK's own scope, so it does not depend on a caller's scope.
     */
    fun sendReport(time: Long, first: String, second: String, third: String) {
        DraviVoSDK.sdkCoroutineScope.launch(Dispatchers.Main) {
            reportRequest(time, first, second, third)
        }
    }

    /**
     * Validates a registration. Readiness is required, no active session is allowed, the phone
     * must not be blank, and a password or a code must be non-blank. code only takes part in this
     * check; RegisterFlow receives the phone and password.
     */
    private fun registerAccount(
        phone: String,
        password: String?,
        code: String?,
        callback: RegisterCallback,
        scope: CoroutineScope
    ) {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return
        }

        if (isLogin()) {
            callback.onError(ErrorCode.ALREADY_LOGGED_IN)
            return
        }

        if (phone.isBlank()) {
            callback.onError(ErrorCode.INVALID_PHONE_NUMBER)
            return
        }

        // Both being blank or null fails, for example register with an empty password, because it
        // always passes a null code.
        if (password.isNullOrBlank() && code.isNullOrBlank()) {
            callback.onError(ErrorCode.INVALID_PASSWORD_AND_TOKEN)
            return
        }

        scope.launch(Dispatchers.Main) {
            RegisterFlow(phone, password, callback).run()
        }
    }

    /**
     * Shared by both rebind send-code entry points; only the action value differs.
     */
    private fun sendRebindCode(
        tel: String,
        action: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope
    ) {
        if (!checkReadyAndLogin(callback)) return

        scope.launch(Dispatchers.Main) {
            sendRebindCodeRequest(tel, action, callback)
        }
    }

    // True when the server reports the identity check as passed ("ischeck" == "0")
    private suspend fun queryCheckFlag(): Boolean {
        // The token signature and the validation request both run on IO; a null parse result
        // counts as not passed.
        val requestKey = withContext(Dispatchers.IO) { tokenSignature() }
        val response = withContext(Dispatchers.IO) { validateSignRequest(requestKey) }
        val json = withContext(Dispatchers.IO) { responseParser(response) }
        return json?.optString("ischeck") == "0"
    }

    /**
     * Facebook registration event keyed by the given id; RegisterFlow calls it only for new
     * accounts.
     */
    fun logFacebookRegistration(gid: String) {
        val bundle = Bundle()
        bundle.putString("fhhy_mobile_param_gid", gid)
        logger.logEvent("fhhy_mobile_complete_registration", bundle)
    }

    /**
     * Sends the login to three places: the named AppsFlyer event with key set to gid, the plain
     * AppsFlyer login event and a Facebook login event.
     */
    fun logLogin(eventName: String, key: String, gid: String) {
        val values = HashMap<String, Any>()
        values[key] = gid
        AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, eventName, values)
        logAppsFlyerLogin()
        val bundle = Bundle()
        bundle.putString("fhhy_mobile_param_gid", gid)
        logger.logEvent("fhhy_mobile_login", bundle)
    }

    /**
     * The Facebook purchase is logged only on success. Currency.getInstance throws
     * IllegalArgumentException for an unknown currency code, which stops the remaining events.
     */
    fun logPaymentResult(
        orderId: String,
        contentType: String,
        numItems: Int,
        success: Boolean,
        currency: String,
        amount: Double
    ) {
        if (success) {
            val bundle = Bundle()
            bundle.putString("fb_content_id", orderId)
            bundle.putString("fb_content_type", contentType)
            bundle.putInt("fb_num_items", numItems)
            bundle.putString("fb_currency", currency)
            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), bundle)
        }
        // Built for both outcomes but tracked only in the success branch, with revenue, currency
        // and order id attached.
        val event = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_3")
        if (success) {
            Log.e("facebook", "Available:$orderId")
            event.setCallbackId("success")
            event.setRevenue(amount, currency)
            event.setOrderId(orderId)
            Adjust.trackEvent(event)
            val values = HashMap<String, Any>()
            values["A_payment_success_cf"] = orderId
            AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "payment_success_cf", values)
            val purchaseValues = HashMap<String, Any>()
            // AppsFlyer receives the amount as text, for example 4.99 becomes "4.99".
            purchaseValues["af_revenue"] = amount.toString()
            purchaseValues["af_currency"] = currency
            purchaseValues["af_quantity"] = "1"
            purchaseValues["af_content_id"] = ""
            purchaseValues["af_order_id"] = orderId
            purchaseValues["af_receipt_id"] = orderId
            AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "af_purchase", purchaseValues)
        } else {
            Log.e("facebook", "Available failed:$orderId")
            val values = HashMap<String, Any>()
            values["A_payment_fail_cf"] = orderId
            AppsFlyerLib.getInstance().logEvent(DraviVoSDK.context, "payment_fail_cf", values)
        }
    }

    /**
     * Cancels any earlier init request before starting a new one, so only the latest call can
     * complete readiness.
     */
    private fun startInitRequest(appId: String, appKey: String, pdsdk: Int, callback: InitializeCallback) {
        initJob?.cancel("Cancel old request.")
        initJob = DraviVoSDK.sdkCoroutineScope.launch(Dispatchers.Main) {
            initRequest(appId, appKey, pdsdk, callback)
        }
    }

    /**
     * Launched as a separate coroutine, so cancelling initJob does not stop a verification that
     * has already started.
     */
    private fun verifyInitialization(
        scope: CoroutineScope,
        callback: InitializeCallback
    ) {
        scope.launch(Dispatchers.Main) {
            verifyInitRequest(callback)
        }
    }

    /**
     * Verifies a restored token during init. Accepted: the refreshed session is saved. Rejected:
     * the session is cleared. In both cases init then succeeds. An empty body or malformed JSON
     * reports an error and leaves isReady false.
     */
    private suspend fun verifyInitRequest(callback: InitializeCallback) {
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign(
            "package-" + options.packageName + "-token-" + mUserInfo.token + "-time-" + time + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["time"] = time.toString()
        params["token"] = mUserInfo.token
        params["package"] = options.packageName
        params["signature"] = signature
        // Uses the private CheckTokenRequest class below, which posts to the account service's
        // checktoken path.
        val response = withContext(Dispatchers.IO) { CheckTokenRequest(params).execute() }
        val body = withContext(Dispatchers.IO) { readBody(response) }
        if (body.isNullOrEmpty()) {
            callback.onError(ErrorCode.NETWORK_ERROR)
            return
        }
        try {
            val json = JSONObject(body)
            if (isSuccess(json)) {
                val data = json.getJSONObject("data")
                mUserInfo = UserInfo(data.getString("uid"), data.getString("token"))
                UserInfoStore.save(DraviVoSDK.context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE), mUserInfo)
                SessionManager.onLogin()
            } else {
                // Clears the rejected session; hasUserInfo is true here, so startLogout runs its
                // full path if the token is non-blank.
                startLogout()
            }
            // Set before onInitialized so the callback can already use calls that check isReady.
            isReady = true
            callback.onInitialized()
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }

    /**
     * Shared guard: the first failing condition is reported to the callback and the caller must
     * return when it gives false.
     */
    private fun checkReadyAndLogin(callback: BaseErrorCallback): Boolean {
        if (!isReady) {
            callback.onError(ErrorCode.NOT_READY_ERROR)
            return false
        }
        if (!isLogin()) {
            callback.onError(ErrorCode.NOT_LOGIN_ERROR)
            return false
        }
        return true
    }

    /**
     * ResponseBody.string reads the whole body and closes it, so the successful path needs no
     * separate close.
     */
    fun readBody(response: Response?): String? {
        // Only HTTP 200 bodies are read. Any other status, or a missing body, closes the response
        // and returns null, and callers report it as 90000.
        if (response != null && response.code() == 200) {
            val body = response.body()
            if (body != null) {
                return body.string()
            }
        }
        response?.close()
        return null
    }

    /**
     * A missing status counts as failure; optInt also accepts numeric strings, so status "1"
     * succeeds like 1.
     */
    fun isSuccess(json: JSONObject): Boolean {
        return json.optInt("status", 0) == 1
    }

    /**
     * An empty argument list gives false; any null argument gives false.
     */
    private fun areAllNonNull(vararg values: Any?): Boolean {
        if (values.isEmpty()) return false
        for (value in values) {
            if (value == null) return false
        }
        return true
    }

    // Reads the response body and parses it; reports errors to the callback and returns null on failure
    suspend fun parseResponse(
        response: Response?,
        callback: BaseErrorCallback,
        checkStatus: Boolean = true
    ): JSONObject? {
        // checkStatus false lets callers read replies whose status is not 1, such as the pending
        // status 2 in polling.
        try {
            val body = withContext(Dispatchers.IO) { readBody(response) }
            if (body.isNullOrEmpty()) {
                callback.onError(ErrorCode.NETWORK_ERROR)
                return null
            }
            val json = try {
                JSONObject(body)
            } catch (e: JSONException) {
                callback.onError(ErrorCode.DATA_ERROR)
                return null
            }
            if (checkStatus && !isSuccess(json)) {
                callback.onError(ErrorCode.SERVER_ERROR, json.optString("msg"))
                return null
            }
            return json
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown so a cancelled request stops instead of reporting
            // DATA_ERROR.
            if (e is CancellationException) throw e
            callback.onError(ErrorCode.DATA_ERROR)
            return null
        }
    }

    /**
     * Signs appId, appKey, type and time. The reply is used only for its success check; its
     * content is not read.
     */
    private suspend fun initRequest(appId: String, appKey: String, pdsdk: Int, callback: InitializeCallback) {
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign(
            "appId-" + appId + "-appKey-" + appKey + "-type-" + pdsdk + "-time-" + time + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["appId"] = appId
        params["appKey"] = appKey
        params["type"] = pdsdk.toString()
        params["time"] = time.toString()
        params["signature"] = signature
        val response = withContext(Dispatchers.IO) { postForm(API_BASE_URL + "init", params) }
        parseResponse(response, callback) ?: return
        // A restored session is checked with the server before the SDK reports ready.
        if (hasUserInfo()) {
            // Readiness is then set by verifyInitRequest rather than here.
            verifyInitialization(DraviVoSDK.sdkCoroutineScope, callback)
        } else {
            isReady = true
            callback.onInitialized()
        }
    }

    // The reply is not read.
    private fun deviceInfoRequest(params: Map<String, String>) {
        // Closing the response releases its connection even though the reply is discarded.
        postForm(API_BASE_URL + "device", params)?.close()
    }

    /**
     * The token is sent as a field but is not part of the signed text. It is added only when a
     * session was ever assigned, and after logout it is the empty token.
     */
    private suspend fun reportRequest(time: Long, first: String, second: String, third: String) {
        val signature = SignUtil.sign(
            "time-" + time + "-first-" + first + "-second-" + second + "-third-" + third + "-package-" + options.packageName + SIGN_SALT
        )
        val params = HashMap<String, String>()
        params["time"] = time.toString()
        params["first"] = first
        params["second"] = second
        params["third"] = third
        params["package"] = options.packageName
        if (hasUserInfo()) params["token"] = mUserInfo.token
        params["signature"] = signature
        withContext(Dispatchers.IO) { postForm(API_BASE_URL + "report", params)?.close() }
    }

    /**
     * Posts the caller's map unchanged to getbindinfo; a network failure returns null.
     */
    private fun boundInfoRequest(params: Map<String, String>): Response? {
        return postForm(API_BASE_URL + "getbindinfo", params)
    }

    // Has the server verify the purchase token for the order, asking again while it answers
    // pending (status 2), at most three times.
    private suspend fun payPollTask(orderId: String, authkey: String, callback: PayCallback) {
        // Pay failures carry text, so parse errors reach payFail with their message.
        val errors = object : BaseErrorCallback {
            override fun onError(code: Int, message: String) = callback.payFail(message)
        }
        // Each attempt gets a fresh time and signature. Example: status 2, then 2, then 2 gives
        // payFail on the third attempt after two 2-second waits. Status 1 on any attempt gives
        // paySuccess at once.
        for (attempt in 1..3) {
            val time = System.currentTimeMillis() / 1000
            val signature = SignUtil.sign(
                "orderid-" + orderId + "-authkey-" + authkey + "-token-" + mUserInfo.token + "-package-" + options.packageName + "-time-" + time + SIGN_SALT
            )
            val params = HashMap<String, String>()
            params["orderid"] = orderId
            params["authkey"] = authkey
            params["token"] = mUserInfo.token
            params["package"] = options.packageName
            params["time"] = time.toString()
            params["signature"] = signature
            val response = withContext(Dispatchers.IO) { postForm(API_BASE_URL + "verify_pay", params) }
            // checkStatus is false so the pending status 2 reaches the loop instead of being
            // reported as a server error.
            val json = parseResponse(response, errors, false) ?: return
            if (json.optInt("status") != 2 || attempt == 3) {
                if (isSuccess(json)) callback.paySuccess() else callback.payFail(json.optString("msg"))
                return
            }
            delay(2000L)
        }
    }

    /**
     * An IOException is printed and turned into null, which readBody and parseResponse report as a
     * network error.
     */
    private fun postForm(url: String, params: Map<String, String>): Response? {
        return try {
            HttpClient.getInstance().post(url, params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * An inner class so it can use options, parseResponse, mUserInfo and the analytics helpers of
     * this instance.
     */
    inner class RegisterFlow(private val username: String, private val password: String?, private val callback: RegisterCallback) {
        suspend fun run() {
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "username-$username-pwd-${password ?: ""}-repwd-" + (password ?: "") + "-package-" + options.packageName + "-time-" + currentTime + SIGN_SALT
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["username"] = username
            params["package"] = options.packageName
            if (password != null) {
                params["pwd"] = password
            }
            if (password != null) {
                params["repwd"] = password
            }
            params["time"] = currentTime.toString()
            params["signature"] = sign
            // Here mscode is appId and channel joined by "@@", unlike the device report, which
            // uses the OAID and Android ID.
            params["mscode"] = options.appId + "@@" + options.channel

            val response = withContext(Dispatchers.IO) { RegisterRequest(params).execute() }
            val result = parseResponse(response, callback)
            if (result == null) {
                return
            }
            try {
                // The session is replaced only after data parses; a parse failure leaves the
                // previous session and reports DATA_ERROR.
                val userInfo = UserInfo.parseJson(result.getJSONObject("data"))
                mUserInfo = userInfo
                // Only accounts the server marks with isnew 1 get the Adjust and Facebook
                // registration events; the AppsFlyer registration and login events are sent on
                // every success.
                if (mUserInfo.isnew == 1) {
                    trackAdjustEvent()
                    logFacebookRegistration(mUserInfo.uid)
                }
                logAppsFlyerRegistration(mUserInfo.uid)
                logLogin("account_login_cf", "A_account_login_cf", mUserInfo.uid)
                // Saved before the callback and tracker run, so they see the new session already
                // persisted.
                UserInfoStore.save(DraviVoSDK.context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE), mUserInfo)
                callback.onRegistrationSuccess(userInfo)
                SdkTrackerHolder.applyTracker.track()
            } catch (e: JSONException) {
                callback.onError(ErrorCode.DATA_ERROR)
            }
        }
    }

    /**
     * Signs the token and code with plat fixed at 2; the reply's top-level code and authcode go to
     * onSuccess.
     */
    inner class ActivationCodeFlow(private val code: String, private val callback: ActivationCodeCallback) {
        suspend fun run() {
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "plat-2-token-" + mUserInfo.token + "-code-" + code + "-package-" + options.packageName + "-time-" + currentTime + SIGN_SALT
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["plat"] = "2"
            params["token"] = mUserInfo.token
            params["package"] = options.packageName
            params["code"] = code
            params["time"] = currentTime.toString()
            params["signature"] = sign

            val response = withContext(Dispatchers.IO) { ActivationCodeRequest(params).execute() }
            val data = parseResponse(response, callback)
            if (data == null) {
                return
            }
            try {
                callback.onSuccess(data.getString("code"), data.getString("authcode"))
            } catch (e: JSONException) {
                callback.onError(ErrorCode.DATA_ERROR)
            }
        }
    }

    /**
     * The same new password fills both pwd and repwd, with action setpwd and plat 2 fixed in both
     * the signature and the form.
     */
    inner class ResetPasswordFlow(private val newPassword: String, private val authToken: String, private val callback: SimpleCallback) {
        suspend fun run() {
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "pwd-" + newPassword + "-repwd-" + newPassword + "-authtoken-" + authToken + "-action-setpwd-plat-2-package-" + options.packageName + "-time-" + currentTime + SIGN_SALT
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["pwd"] = newPassword
            params["repwd"] = newPassword
            params["authtoken"] = authToken
            params["action"] = "setpwd"
            params["plat"] = "2"
            params["package"] = options.packageName
            params["time"] = currentTime.toString()
            params["signature"] = sign

            val response = withContext(Dispatchers.IO) { FindPasswordRequest(params).execute() }
            val result = parseResponse(response, callback)
            if (result == null) {
                return
            }
            // Success carries no data; only parseResponse's status check decides the outcome.
            callback.onSuccess()
        }
    }

    /**
     * Forwards activity pause and resume to Adjust and ignores the other callbacks. It takes
     * effect only after it is registered with registerActivityLifecycleCallbacks.
     */
    class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }
}

/**
 * Posts the registration form to the account service; an IOException is printed and gives null.
 */
private class RegisterRequest(private val params: Map<String, String>) {
    fun execute(): Response? {
        return try {
            val httpClient = HttpClient.getInstance()
            httpClient.post("https://api.account-service.example/register", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Internal rather than private, so code elsewhere in the module can post third-party logins
 * through it.
 */
internal class ThirdPartyLoginRequest(private val params: Map<String, String>) {
    fun execute(): Response? {
        return try {
            val httpClient = HttpClient.getInstance()
            httpClient.post("https://api.account-service.example/thirdlogin", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Posts the activation-code form to the account service; a network failure gives null.
 */
private class ActivationCodeRequest(private val params: Map<String, String>) {
    fun execute(): Response? {
        return try {
            val httpClient = HttpClient.getInstance()
            httpClient.post("https://api.account-service.example/activecode", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Posts the token check used by verifyInitRequest; a network failure gives null, which becomes
 * NETWORK_ERROR.
 */
private class CheckTokenRequest(private val params: Map<String, String>) {
    fun execute(): Response? {
        return try {
            val httpClient = HttpClient.getInstance()
            httpClient.post("https://api.account-service.example/checktoken", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Posts the password-reset form used by ResetPasswordFlow; a network failure gives null.
 */
private class FindPasswordRequest(private val params: Map<String, String>) {
    fun execute(): Response? {
        return try {
            val httpClient = HttpClient.getInstance()
            httpClient.post("https://api.account-service.example/findpwd", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

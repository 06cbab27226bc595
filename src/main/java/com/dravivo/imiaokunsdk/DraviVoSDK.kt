/*
 * Declares the abstract entry point a game calls for login, account, order and payment work, with
 * one implementation object kept in SdkHolder. Callers run initSdk first, which forwards to init
 * on that object with type 2. The base init stores the context in the companion and, for an
 * Application context, starts CrashHandler. getInstance throws until that context is stored, so
 * init has to come first. Most operations take a result callback plus a CoroutineScope that
 * defaults to one shared IO scope; most bodies here are empty, and pay, isLogin and getUserInfo
 * are abstract.
 */
package com.dravivo.imiaokunsdk

import app.crash.CrashHandler
import app.login.MiaoKunSdkImpl
import app.login.SdkOptions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context

import com.dravivo.imiaokunsdk.callback.ActivationCodeCallback
import com.dravivo.imiaokunsdk.callback.BindCallback
import com.dravivo.imiaokunsdk.callback.BindIdentityCallback
import com.dravivo.imiaokunsdk.callback.BindInfoCallback
import com.dravivo.imiaokunsdk.callback.CheckVerificationCodeCallback
import com.dravivo.imiaokunsdk.callback.GetPayUrlCallback
import com.dravivo.imiaokunsdk.callback.InitializeCallback
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.callback.OrderCallback
import com.dravivo.imiaokunsdk.callback.PayCallback
import com.dravivo.imiaokunsdk.callback.QuickLoginCallback
import com.dravivo.imiaokunsdk.callback.RegisterCallback
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import com.dravivo.imiaokunsdk.callback.UploadUserInfoCallback
import com.dravivo.imiaokunsdk.callback.UserBoundInfoCallback
import com.dravivo.imiaokunsdk.callback.UserLoginCallback
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.UninitializedException

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class DraviVoSDK {

    /**
     * Built once per instance at construction, so every caller that goes through getInstance or
     * initSdk reads the same options object, the one held by SdkHolder.
     */
    val options: SdkOptions = SdkOptions()

    abstract fun pay(payUrl: String, paytype: String, wxCallbackUrl: String, callback: PayCallback)
    /**
     * appId, appKey, type and callback are not used here. Only this class can assign the companion
     * context, so an override must call super.init or getInstance keeps throwing
     * UninitializedException.
     */
    open fun init(
        context: Context,
        appId: String,
        appKey: String,
        type: Int,
        callback: InitializeCallback
    ) {
        Companion.context = context
        // Only an Application context starts the crash handler; an Activity or other Context is
        // still stored but skips this step.
        if (context is Application) {
            CrashHandler.init(context)
        }
    }

    /**
     * JvmOverloads also gives Java callers a version without scope, which falls back to the shared
     * sdkCoroutineScope; every other method carrying this annotation works the same way.
     */
    @JvmOverloads
    open fun loginByVerificationCode(
        tel: String,
        verificationCode: String,
        callback: LoginCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {}

    @JvmOverloads
    open fun loginByGuest(callback: QuickLoginCallback, scope: CoroutineScope = sdkCoroutineScope) {}

    @JvmOverloads
    open fun loginByGuestVerify(
        accesstoken: String,
        callback: LoginCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {}

    /**
     * The base body is empty and never invokes callback, so any order result comes only from an
     * override.
     */
    @JvmOverloads
    open fun createOrder(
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
        scope: CoroutineScope = sdkCoroutineScope
    ) {
    }


    @JvmOverloads
    open fun loginByAccount(
        username: String,
        password: String,
        callback: LoginCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {}
    @JvmOverloads
    open fun uploadGameUserInfo(
        callback: UploadUserInfoCallback,
        type: String,
        areaname: String,
        serverid: String,
        role_id: String,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    /**
     * Starts false. Nothing in this class changes it; the implementation sets it when init completes.
     */
    var isReady = false

    @JvmOverloads
    open fun startLogin(
        callback: UserLoginCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    /**
     * Takes the same order fields as createOrder plus a parent Activity, and reports through a
     * PayCallback rather than an OrderCallback; the base body does nothing.
     */
    @JvmOverloads
    open fun createOrderAndPay(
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
        scope: CoroutineScope = sdkCoroutineScope
    ) {
    }

    abstract fun isLogin(): Boolean
    /**
     * Nullable return, so callers must handle a missing user even when isLogin is not checked
     * first.
     */
    abstract fun getUserInfo(): UserInfo?
    @JvmOverloads
    open fun verify_pay(
        orderId: String, authkey: String, callback: PayCallback, scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    @JvmOverloads
    open fun loginByThirdParty(
        type: Int,
        accessToken: String,
        callback: LoginCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }
    @JvmOverloads
    open fun showFloat(activity: Activity,scope: CoroutineScope = sdkCoroutineScope) {}

    /**
     * The base does nothing and reports false; only an override can return true.
     */
    open fun startLogout():Boolean {
        return false
    }

    @JvmOverloads
    open fun getOrderPayUrl(
        authKey: String,
        payment: Int,
        callback: GetPayUrlCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    @JvmOverloads
    open fun sendRegisterVerificationCode(
        phone: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}
    @JvmOverloads
    open fun register(
        phone: String,
        password: String,
        callback: RegisterCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}
    @JvmOverloads
    open fun getLoginVerificationCode(
        tel: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}

    @JvmOverloads
    open fun resetPasswordSendVerificationCode(
        tel: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    @JvmOverloads
    open  fun resetPasswordCheckVerificationCode(
        tel: String,
        code: String,
        callback: CheckVerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}

    @JvmOverloads
    open fun resetPassword(
        authToken: String,
        newPassword: String,
        callback: SimpleCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}
    @JvmOverloads
    open fun checkAccountActivation(
        callback: ActivationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}
    @JvmOverloads
    open fun bindActivationCode(
        code:String,
        callback: ActivationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }
    @JvmOverloads
    open fun bindByThirdParty(
        type:Int,
        accessToken:String,
        callback:BindCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){
    }
    @JvmOverloads
    open fun getUserBoundInfo(
        callback: UserBoundInfoCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    @JvmOverloads
    open fun rebindPhoneSendVerificationCodeToOld(
        tel: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}
    @JvmOverloads
    open fun rebindPhoneCheckVerificationCode(
        tel: String,
        code: String,
        callback: CheckVerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }
    @JvmOverloads
    open fun rebindPhoneSendVerificationCodeToNew(
        tel: String,
        callback: VerificationCodeCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}

    @JvmOverloads
    open fun rebindPhone(
        tel: String,
        code: String,
        authToken: String,
        callback: SimpleCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}

    @JvmOverloads
    open fun changePassword(
        oldPassword: String,
        newPassword: String,
        callback: SimpleCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ){}

    @JvmOverloads
    open fun bindingPersonalIdentity(
        realName: String,
        idNumber: String,
        callback: BindIdentityCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    @JvmOverloads
    open fun checkToken(
        callback: BindInfoCallback,
        scope: CoroutineScope = sdkCoroutineScope
    ) {

    }

    companion object {
        /**
         * Lint flags a static Context as a leak and this suppresses the warning, so passing an
         * Application context keeps an Activity from being held for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            /**
             * Restricts writes to code inside DraviVoSDK, which means init is the only place that
             * sets it.
             */
            private set
        /**
         * One scope for all default calls, running on Dispatchers.IO, with the name DraviVoSDK
         * attached to its coroutines for debugging.
         */
        private val defaultScope =
            CoroutineScope(Dispatchers.IO + CoroutineName("DraviVoSDK"))


    @JvmStatic
    fun getInstance():DraviVoSDK {
        // The isInitialized check on the lateinit field turns a call made before init into
        // UninitializedException instead of an uninitialized-property error.
        if (!this::context.isInitialized) throw UninitializedException()
        return SdkHolder.INSTANCE
    }


        @JvmStatic
        fun initSdk(
            appContext: Context,
            appId: String,
            appKey: String,
            callback: InitializeCallback,
        ) {
            // Always passes type 2 to init, so callers of initSdk cannot choose another type; it
            // does not check the stored context, because this is the call that sets it.
            SdkHolder.INSTANCE.init(appContext, appId, appKey, 2, callback)
        }

        /**
         * JvmStatic exposes the getter as a static method to Java, and each call returns the same
         * defaultScope object.
         */
        @JvmStatic
        val sdkCoroutineScope: CoroutineScope
            get() = defaultScope


    }
    /**
     * As a Kotlin object, the holder is created on first access, so MiaoKunSdkImpl is built once,
     * when initSdk or getInstance first touches INSTANCE.
     */
    object SdkHolder {
        private val sdk: DraviVoSDK = MiaoKunSdkImpl()

        /**
         * Returns the stored sdk on every read, so initSdk and getInstance always act on the same
         * object.
         */
        val INSTANCE: DraviVoSDK
            get() = sdk
    }
}

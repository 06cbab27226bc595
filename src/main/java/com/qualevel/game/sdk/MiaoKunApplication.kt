/*
 * Application subclass that, when the process starts, registers MiaoKunSdkImpl's activity
 * lifecycle tracker and then starts DraviVoSDK initialization with an app id and key, logging only
 * whether the callback reported success or failure.
 */
package com.qualevel.game.sdk

import android.app.Application
import android.util.Log
import app.login.MiaoKunSdkImpl
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.InitializeCallback
import com.qualevel.game.sdk.jiuwan.SdkMiaoKun

class MiaoKunApplication: Application() {

    /**
     * The log tag is SdkMiaoKun's simple class name, so these lines appear under that tag.
     */
    private val tag = SdkMiaoKun::class.simpleName

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(MiaoKunSdkImpl.ActivityLifecycleTracker())
        DraviVoSDK.initSdk(this, "YOUR_APP_ID", "YOUR_APP_KEY", object : InitializeCallback {
            override fun onError(code: Int, message: String) {
                Log.d(tag, "sdk init fail")
            }

            override fun onInitialized() {
                Log.d(tag, "sdk init success")
            }
        })

    }
}

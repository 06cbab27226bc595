/*
 * Meets the SdkLifeCycle contract for this SDK without doing work in any callback. activityResult
 * always returns true, and attachBaseContext returns the given context unchanged. The factory
 * argument is not kept.
 */
package com.qualevel.game.sdk.jiuwan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkLifeCycle

class SdkMiaoKunLifecycle
 /**
  * The activity is stored, but no callback reads it.
  */
 constructor(sdkFactory: SdkFactory?, private val mActivity: Activity?) : SdkLifeCycle {
    override fun configurationChanged(configuration: Configuration) {

    }

    override fun windowFocusChanged(hasFocus: Boolean) {
    }

    // Returns true for every request without looking at the codes or data.
    override fun activityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return true
    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun newIntent(intent: Intent) {

    }

    override fun saveInstanceState(bundle: Bundle) {

    }

    override fun stop() {

    }

    override fun restart() {

    }

    override fun requestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray?) {

    }

    override fun destroy() {

    }

    override fun backPressed() {
    }

    override fun create() {

    }

    override fun start() {

    }

    // Passes the base context through as it is, so no wrapping is applied.
    override fun attachBaseContext(newBase: Context): Context {
        return newBase
    }
}

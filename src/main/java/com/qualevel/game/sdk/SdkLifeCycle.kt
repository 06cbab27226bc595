/*
 * A channel SDK implements these to follow each activity lifecycle event. Most hooks return
 * nothing.
 */
package com.qualevel.game.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

/**
 * The activity's lifecycle hooks for a channel's SDK.
 */
interface SdkLifeCycle {
    fun configurationChanged(configuration: Configuration)
    fun windowFocusChanged(hasFocus: Boolean)
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun resume()
    fun pause()
    fun newIntent(intent: Intent)
    fun saveInstanceState(bundle: Bundle)
    fun stop()
    fun restart()
    fun requestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray?)
    fun destroy()
    fun backPressed()
    fun create()
    fun start()
    /**
     * Unlike the other hooks, this one and activityResult return a value, so an implementation
     * must supply one.
     */
    fun attachBaseContext(newBase: Context): Context
}

package com.qualevel.game

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams

/**
 * The game's start: sets up the SDK side and enters the game once the login check passed.
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SdkFactory.initSdkName()
        val params = SdkParams()
        params.loginCheckServer = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString("LOGIN_CHECK_SERVER")
        val sdkFactory = SdkFactory(this, savedInstanceState, params)
        findViewById<View>(R.id.channel_login_button)!!.setOnClickListener { sdkFactory.login() }
    }

    // SdkFactory.startGame calls this on whatever thread the login callback came on.
    fun channelLoginButtonVisible(visible: Boolean) = runOnUiThread {
        findViewById<View>(R.id.channel_login_button)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // SdkFactoryTask calls this on the UI thread with the login check's reply.
    fun enterGame(loginCheckResult: String) {
        findViewById<TextView>(R.id.game_text)!!.text = "Game entered: $loginCheckResult"
    }
}

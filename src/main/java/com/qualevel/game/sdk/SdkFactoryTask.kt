package com.qualevel.game.sdk

import com.qualevel.game.MainActivity
import java.util.TimerTask

/**
 * Runs on startGame's Timer once the login check passed and enters the game on the UI thread.
 */
class SdkFactoryTask(private val sdkFactory: SdkFactory) : TimerTask() {
    override fun run() {
        val activity = sdkFactory.mActivity as MainActivity
        activity.runOnUiThread { activity.enterGame(sdkFactory.getLoginCheckResult()) }
    }
}

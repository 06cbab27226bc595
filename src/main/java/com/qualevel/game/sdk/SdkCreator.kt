/*
 * Binds the SDK interfaces to the MiaoKun implementations. SdkFactory calls both methods while it
 * is being constructed, getting an SdkMiaoKun action and an SdkMiaoKunLifecycle.
 */
package com.qualevel.game.sdk

import android.app.Activity
import android.os.Bundle
import com.qualevel.game.sdk.jiuwan.SdkMiaoKun
import com.qualevel.game.sdk.jiuwan.SdkMiaoKunLifecycle

class SdkCreator {
    companion object{
        fun getSdkAction(sdkFactory: SdkFactory, activity: Activity, savedInstanceState: Bundle?): SdkAction{
            return SdkMiaoKun(sdkFactory, activity, savedInstanceState)
        }

        fun getSdkLifeCycle(sdkFactory: SdkFactory, activity: Activity): SdkLifeCycle {
            return SdkMiaoKunLifecycle(sdkFactory, activity)
        }
    }
}

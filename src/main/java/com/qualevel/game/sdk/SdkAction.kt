package com.qualevel.game.sdk

import com.alibaba.fastjson.JSONObject

/**
 * What a channel's SDK does for the game; SdkFactory forwards its calls here.
 */
abstract class SdkAction {
    abstract fun initAndLogin()
    abstract fun login()
    abstract fun pei(peiMessage: String?)
    abstract fun logout()
    abstract fun switchAccount()
    abstract fun report2Sdk(data: String?)
    abstract fun showAd(callback: SdkAdCallback)
    abstract fun setProductIdSetting(productPrefix: String?, productIdMap: JSONObject?)
    abstract fun contact()
    abstract fun giveLike(data: String?)
    abstract fun setExtra(extra: JSONObject?)
    abstract fun showQuitView(): Boolean
    abstract fun userCenter()

    // Channels without this feature leave it empty.
    open fun getAudi(callback: SdkSelfCallback) {
    }
}

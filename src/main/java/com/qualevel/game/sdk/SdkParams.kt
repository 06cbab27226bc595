package com.qualevel.game.sdk

import com.alibaba.fastjson.JSONObject

/**
 * The game's settings for the SDK side; a field left null takes the SDK's default.
 */
class SdkParams {
    var productPrefix: String? = null
    var productIdMap: JSONObject? = null
    var extra: JSONObject? = null
    var loginCheckServer: String? = null
    var clientParams: JSONObject? = null
    var gameLanguage: String? = null

    init {
        instance = this
    }

    companion object {
        private var instance: SdkParams? = null

        // The last one created, or null before any.
        fun getInstance(): SdkParams? = instance
    }
}

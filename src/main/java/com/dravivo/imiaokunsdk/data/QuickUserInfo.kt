/*
 * Holds a username, access token and password as an immutable value, built from a JSON object or
 * as an all-empty default.
 */
package com.dravivo.imiaokunsdk.data

import org.json.JSONObject

data class QuickUserInfo(
        val username: String,
        val accesstoken: String,
        val pwd: String) {

    constructor() : this("", "", "")

    companion object {
        // Throws JSONException if any of the three keys is missing.
        fun parseJson(json: JSONObject): QuickUserInfo {
            val username = json.getString("username")
            val accessToken = json.getString("accesstoken")
            val pwd = json.getString("pwd")
            return QuickUserInfo(username, accessToken, pwd)
        }
    }
}

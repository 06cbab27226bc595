/*
 * Holds a uid and token with new-user and bind flags, built from a JSON object or empty with the
 * defaults.
 */
package com.dravivo.imiaokunsdk.data

import org.json.JSONObject

data class UserInfo(
        var uid : String,
        var token : String,
        val isnew : Int = 0,
        val isBind : Boolean = true) {

    constructor() : this("", "")

    companion object {
        fun parseJson(json: JSONObject): UserInfo {
            val uid = json.getString("uid")
            val token = json.getString("token")
            // A missing isbind counts as 1, so the user is treated as bound; only a value other
            // than 1, such as 0, gives false.
            val isBind = json.optInt("isbind", 1) == 1
            val isnew = json.optInt("isnew", 0)
            return UserInfo(uid, token, isnew, isBind)
        }
    }

}

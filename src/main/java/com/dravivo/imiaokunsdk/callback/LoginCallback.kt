/*
 * Extends BaseErrorCallback with a hook that receives a UserInfo on login.
 */
package com.dravivo.imiaokunsdk.callback

import com.dravivo.imiaokunsdk.data.UserInfo

interface LoginCallback : BaseErrorCallback {
    fun onLogin(userInfo: UserInfo)
}

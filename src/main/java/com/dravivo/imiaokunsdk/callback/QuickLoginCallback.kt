/*
 * Extends BaseErrorCallback with a login hook that receives a QuickUserInfo.
 */
package com.dravivo.imiaokunsdk.callback

import com.dravivo.imiaokunsdk.data.QuickUserInfo

interface QuickLoginCallback : BaseErrorCallback {
    fun onLogin(userInfo: QuickUserInfo)
}

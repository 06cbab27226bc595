/*
 * Extends BaseErrorCallback with a hook receiving the UserInfo after registration succeeds.
 */
package com.dravivo.imiaokunsdk.callback

import com.dravivo.imiaokunsdk.data.UserInfo

interface RegisterCallback : BaseErrorCallback {

    fun onRegistrationSuccess(userInfo: UserInfo)
}

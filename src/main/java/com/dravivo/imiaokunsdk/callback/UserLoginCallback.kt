/*
 * Standalone callback, not extending BaseErrorCallback, with login success (uid, token), failure
 * and cancel hooks.
 */
package com.dravivo.imiaokunsdk.callback

interface UserLoginCallback {
    fun loginSuccess(uid: String, token: String)
    fun loginFail()
    fun loginCancel()
}

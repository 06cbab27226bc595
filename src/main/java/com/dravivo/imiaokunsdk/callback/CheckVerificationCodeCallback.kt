/*
 * Extends BaseErrorCallback with a success hook that receives an auth token string.
 */
package com.dravivo.imiaokunsdk.callback

interface CheckVerificationCodeCallback : BaseErrorCallback {
    fun onSuccess(authToken: String)
}

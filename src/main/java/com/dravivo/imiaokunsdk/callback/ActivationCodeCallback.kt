/*
 * Extends BaseErrorCallback with a success hook carrying a code and an auth code.
 */
package com.dravivo.imiaokunsdk.callback

interface ActivationCodeCallback : BaseErrorCallback {
    fun onSuccess(code: String, authCode: String)
}

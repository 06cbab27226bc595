package com.dravivo.imiaokunsdk.callback

/**
 * sendCodeCoroutine calls onCodeSend only after parseResponse returns non-null.
 */
interface VerificationCodeCallback : BaseErrorCallback {
    fun onCodeSend()
}

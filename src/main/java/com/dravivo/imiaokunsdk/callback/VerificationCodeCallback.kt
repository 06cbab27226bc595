package com.dravivo.imiaokunsdk.callback

/**
 * sendRebindCodeRequest calls onCodeSend only after parseResponse returns non-null.
 */
interface VerificationCodeCallback : BaseErrorCallback {
    fun onCodeSend()
}

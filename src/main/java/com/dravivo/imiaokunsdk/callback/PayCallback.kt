/*
 * Standalone callback, not extending BaseErrorCallback, with success, failure-with-message and
 * cancel hooks.
 */
package com.dravivo.imiaokunsdk.callback

interface PayCallback {
    fun paySuccess()
    fun payFail(message: String)
    fun canclePay()
}

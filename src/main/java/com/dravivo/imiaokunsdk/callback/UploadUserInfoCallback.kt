/*
 * Extends BaseErrorCallback with success and failure hooks that take no arguments.
 */
package com.dravivo.imiaokunsdk.callback

interface UploadUserInfoCallback : BaseErrorCallback {
    fun onSuccess()
    fun onFail()
}

/*
 * Extends BaseErrorCallback with separate success and failure hooks, each given a message.
 */
package com.dravivo.imiaokunsdk.callback

interface BindCallback : BaseErrorCallback {
    fun onSuccess(msg: String)
    fun onFail(msg: String)
}

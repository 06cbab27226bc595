/*
 * Extends BaseErrorCallback with a success hook that takes no arguments.
 */
package com.dravivo.imiaokunsdk.callback

interface BindIdentityCallback : BaseErrorCallback {
    fun onSuccess()
}

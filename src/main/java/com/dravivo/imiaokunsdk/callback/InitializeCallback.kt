/*
 * Extends BaseErrorCallback with a single hook, onInitialized, taking no arguments.
 */
package com.dravivo.imiaokunsdk.callback

interface InitializeCallback : BaseErrorCallback {
    fun onInitialized()
}

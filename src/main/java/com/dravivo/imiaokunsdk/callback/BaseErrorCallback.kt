package com.dravivo.imiaokunsdk.callback

import com.dravivo.imiaokunsdk.exception.ErrorCode

/** Error half of every SDK callback; onError(code) fills in ErrorCode's text for the code. */
interface BaseErrorCallback {
    fun onError(code: Int, message: String)

    fun onError(code: Int) = onError(code, ErrorCode.getMessage(code))
}

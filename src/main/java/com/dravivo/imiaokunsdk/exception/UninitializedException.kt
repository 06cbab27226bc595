package com.dravivo.imiaokunsdk.exception

/** Thrown when the SDK is used before it is initialised, or is set up incompletely. */
class UninitializedException(message: String = "DraviVoSDK is not initialized, call initSdk first") :
    RuntimeException(message)

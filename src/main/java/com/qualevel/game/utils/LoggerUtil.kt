/*
 * Writes verbose-level messages to Android's Log under the caller's tag.
 */
package com.qualevel.game.utils

import android.util.Log

object LoggerUtil {
    fun logVerbose(tag: String, msg: String) {
        Log.v(tag, msg)
    }
}

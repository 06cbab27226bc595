/*
 * Gives an Activity a main-thread coroutine scope via MainScope, cancelled when the Activity is
 * destroyed.
 */
package app.ui.base

import android.app.Activity
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

/**
 * 带有协程域的 Activity 基类
 */
abstract class CoroutineActivity : Activity(), CoroutineScope by MainScope() {

    init {
        this + CoroutineName(javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops every coroutine still running in this scope, so none outlives the
        // Activity.
        cancel()
    }
}

/*
 * Gives a Dialog a main-thread coroutine scope that is cancelled when it leaves its window and
 * rebuilt on next use, and centres it over a transparent window background.
 */
package app.ui.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.plus

/**
 * 带有协程域的 Dialog 基类
 */
abstract class CoroutineDialog(context: Context) : Dialog(context) {

    private var scope: CoroutineScope = MainScope() + CoroutineName(javaClass.simpleName)

    fun getScope(): CoroutineScope {
        // A cancelled scope stays inactive, so a fresh one is made here, letting a dialog that is
        // shown again still launch coroutines.
        if (!scope.isActive) {
            scope = MainScope() + CoroutineName(javaClass.simpleName)
        }
        return scope
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getScope().cancel()
    }

    override fun onStart() {
        super.onStart()
        window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}

/*
 * Shows toasts from a stored application context, by text or by string resource id, long by
 * default. setAppContext must run first, since reading the unset lateinit context throws
 * UninitializedPropertyAccessException.
 */
package app.network

import android.content.Context
import android.widget.Toast

internal object ToastUtil {
    private lateinit var mApplicationContext: Context

    fun setAppContext(appContext: Context) {
        mApplicationContext = appContext
    }

    fun makeToast(text: CharSequence?, duration: Int = Toast.LENGTH_LONG): Toast {
        return Toast.makeText(mApplicationContext, text, duration)
    }

    fun showToast(text: CharSequence?, duration: Int = Toast.LENGTH_LONG) {
        makeToast(text, duration).show()
    }

    /**
     * resId is a string resource id resolved through the stored context.
     */
    fun makeToast(resId: Int, duration: Int = Toast.LENGTH_LONG): Toast {
        // getText returns the resource text with any styling kept.
        return Toast.makeText(mApplicationContext, mApplicationContext.resources.getText(resId), duration)
    }

    fun showToast(resId: Int, duration: Int = Toast.LENGTH_LONG) {
        makeToast(resId, duration).show()
    }
}

/*
 * Logs at error level when the Facebook SDK finishes initializing.
 */
package app.login

import android.util.Log
import com.facebook.FacebookSdk

class FacebookInitCallback : FacebookSdk.InitializeCallback {
    override fun onInitialized() {
        Log.e("facebook", "initialized success")
    }
}

package app.network

import android.content.Context
import android.provider.Settings
import com.dravivo.imiaokunsdk.callback.OAIDCallback

/**
 * Device identifiers. The OAID comes from a vendor SDK that is not part of this project, so it is
 * always handed back empty, together with the real ANDROID_ID.
 */
class DeviceIdProvider {
    fun requestOaid(context: Context, callback: OAIDCallback) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        callback.onOAID("", androidId ?: "")
    }
}

package app.network

import android.content.SharedPreferences
import com.dravivo.imiaokunsdk.data.UserInfo

/** Keeps the session's uid and token in the prefs it is handed. */
object UserInfoStore {
    private const val KEY_UID = "uid"
    private const val KEY_TOKEN = "token"

    fun save(prefs: SharedPreferences, info: UserInfo) {
        prefs.edit().putString(KEY_UID, info.uid).putString(KEY_TOKEN, info.token).apply()
    }

    /** Fills info from prefs; missing keys read as "". */
    fun read(prefs: SharedPreferences, info: UserInfo) {
        info.uid = prefs.getString(KEY_UID, "") ?: ""
        info.token = prefs.getString(KEY_TOKEN, "") ?: ""
    }
}

package app.session

/** Tracks whether an SDK session is active; MiaoKunSdkImpl reports logins and logouts here. */
object SessionManager {
    var isLoggedIn = false
        private set

    fun onLogin() {
        isLoggedIn = true
    }

    fun onLogout() {
        isLoggedIn = false
    }
}

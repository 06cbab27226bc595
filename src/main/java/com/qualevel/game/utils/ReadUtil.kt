package com.qualevel.game.utils

import app.network.HttpClient
import java.io.IOException

object ReadUtil {
    /**
     * GETs url through HttpClient, up to tries times; the body of the first successful reply, or
     * null when every try fails.
     */
    fun getWithTry(url: String, tries: Int): String? {
        repeat(tries) {
            try {
                HttpClient.getInstance().get(url).use { if (it.isSuccessful) return it.body()?.string() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }
}

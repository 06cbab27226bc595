package com.qualevel.game.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A string property kept in the game's SharedPreferences under key; default until one is saved.
 */
class SharedPref(context: Context, private val key: String, private val default: String) : ReadWriteProperty<Any?, String> {
    private val prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any?, property: KProperty<*>): String = prefs.getString(key, default) ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}

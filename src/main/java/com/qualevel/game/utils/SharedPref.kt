package com.qualevel.game.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the game's SharedPreferences under key; default until one is saved.
 */
class SharedPref<T>(context: Context, private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.all[key] as T? ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit().apply {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value?.toString())
            }
        }.apply()
    }
}

/*
 * Thin wrappers over private SharedPreferences files; every overload without a file argument uses
 * "hikerview". Writes go through apply, so reads in the same process see them at once while the
 * disk write happens later.
 */
package com.example.hikerview.utils

import android.content.Context

/** SharedPreferences by file name; the calls without one use the default file. */
object PreferenceMgr {
    const val SETTING_CONFIG = "setting_config"
    private const val DEFAULT = "hikerview"

    private fun preferences(context: Context, file: String) = context.getSharedPreferences(file, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, defaultValue: Boolean) = getBoolean(context, DEFAULT, key, defaultValue)

    fun getBoolean(context: Context, file: String, key: String, defaultValue: Boolean) =
        preferences(context, file).getBoolean(key, defaultValue)

    fun getInt(context: Context, file: String, key: String, defaultValue: Int) = preferences(context, file).getInt(key, defaultValue)

    /**
     * The non-null assertion holds when the default is non-null, because a missing key then
     * returns that default.
     */
    fun getString(context: Context, key: String, defaultValue: String) = preferences(context, DEFAULT).getString(key, defaultValue)!!

    fun put(context: Context, key: String, value: Any) = put(context, DEFAULT, key, value)

    fun put(context: Context, file: String, key: String, value: Any) {
        val editor = preferences(context, file).edit()
        // Boolean and Int keep their types; any other value, such as a Long, is stored as its
        // toString text and must be read back with getString.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(context: Context, key: String) = remove(context, DEFAULT, key)

    fun remove(context: Context, file: String, key: String) = preferences(context, file).edit().remove(key).apply()
}

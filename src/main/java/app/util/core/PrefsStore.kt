/*
 * Wraps one SharedPreferences file, picking the typed setter from each value's runtime type and
 * writing asynchronously with apply.
 */
package app.util.core

import android.content.Context
import com.yn.wifi.mianyun.App

/** The app's one key/value store; every screen reads and writes the same file. */
object PrefsStore {
    private val prefs get() = App.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** Stores by the value's type; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // A Double such as 2.5 falls to the last branch and is stored as the string 2.5, which
        // only getString can read.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun putString(key: String, value: String) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * The getters return 0, false or null for a missing key, so containsKey is the way to tell a
     * stored 0 from no value.
     */
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun containsKey(key: String): Boolean = prefs.contains(key)
}

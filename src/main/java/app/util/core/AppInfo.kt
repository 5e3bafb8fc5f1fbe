/*
 * Reads the app's version name and channel from PackageManager, giving an empty string when either
 * is missing. Also compares dotted versions and records the latest connection in PrefsStore.
 */
package app.util.core

import android.content.Context
import android.content.pm.PackageManager
import com.yn.wifi.mianyun.App

object AppInfo {
    fun versionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}

object ChannelUtil {
    /** The channel named by the manifest's CHANNEL meta-data. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}

object VersionComparator {
    /** True when [remote] is a newer dotted version than [current], e.g. 1.0.2 after 1.0.10 is false. */
    fun isNewer(current: String, remote: String): Boolean {
        // Non-numeric and missing parts count as 0, so 1.0 equals 1.0.0 and 1.2-beta reads as 1.0.
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}

object ConnectRecorder {
    /** Keeps the time and signal percent of the latest change to connected. */
    fun record(timeMillis: Long, percent: Int) {
        // The values are saved as a Long and an Int, so readers must use getLong and getInt.
        // SharedPreferences throws ClassCastException on a type mismatch.
        PrefsStore.put("connect_time", timeMillis)
        PrefsStore.put("connect_percent", percent)
    }
}

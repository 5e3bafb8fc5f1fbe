/*
 * Answers connectivity questions from the application's ConnectivityManager, which is looked up
 * fresh on every call. Also formats dates with the device's locale.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager
import com.yn.wifi.mianyun.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun connectivity() = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

object NetworkUtil {
    fun isConnected(): Boolean = connectivity().activeNetworkInfo?.isConnected == true
}

object NetworkInfo {
    fun currentNetType(): String {
        val info = connectivity().activeNetworkInfo
        return when {
            // No active network, or one that is not yet connected, gives the first label. Any
            // connected type other than WiFi, such as Ethernet, gives the third.
            info == null || !info.isConnected -> "无网络"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            else -> "移动网络"
        }
    }
}

object DateFormatUtil {
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

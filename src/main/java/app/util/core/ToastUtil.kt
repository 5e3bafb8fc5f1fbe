/*
 * Shows a short toast on the application context; call it from the main thread.
 */
package app.util.core

import android.widget.Toast
import com.yn.wifi.mianyun.App

object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }
}

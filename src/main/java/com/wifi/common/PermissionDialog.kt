/*
 * A dialog prompting the user to turn WiFi on. Since init calls show, constructing one is enough
 * to display it, and context must not be null.
 */
package com.wifi.common

import android.content.Context
import app.base.dialog.ConfirmDialog
import app.wifi.core.ConfirmCallback

/** Asks the user to switch WiFi on; shows itself when created, and confirming calls [callback]. */
class PermissionDialog(context: Context?, private val callback: ConfirmCallback) :
    ConfirmDialog(context!!, "开启WiFi", "请在设置中打开WiFi开关，获取附近的免费WiFi") {
    init {
        show()
    }

    override fun onConfirmed() = callback.onConfirm()
}

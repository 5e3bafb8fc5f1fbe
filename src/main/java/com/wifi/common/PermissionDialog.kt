package com.wifi.common

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import app.wifi.core.ConfirmCallback
import com.yn.wifi.mianyun.R

/** Asks the user to switch WiFi on; shows itself when created, and confirming calls [callback]. */
class PermissionDialog(context: Context?, callback: ConfirmCallback) : Dialog(context!!) {
    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = "开启WiFi"
        findViewById<TextView>(R.id.tv_content).text = "请在设置中打开WiFi开关，获取附近的免费WiFi"
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener {
            callback.onConfirm()
            dismiss()
        }
        show()
    }
}

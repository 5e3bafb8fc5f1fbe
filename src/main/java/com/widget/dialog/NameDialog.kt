package com.widget.dialog

import android.content.Context
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.yn.wifi.mianyun.R

/** Asks "删除 <name>?"; confirm calls the listener, then closes. */
class NameDialog(context: Context, private val name: String) : BaseDialog(context) {
    override val layoutId: Int = R.layout.dialog_confirm

    private var listener: ConfirmListener? = null

    fun setOnConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "提示"
        findViewById<TextView>(R.id.tv_content).text = "删除 $name?"
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener {
            listener?.onConfirmDelete()
            dismiss()
        }
    }

    interface ConfirmListener {
        fun onConfirmDelete()
    }
}

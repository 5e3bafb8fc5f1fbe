/*
 * A delete confirmation that names the item. The listener is optional; with none set, confirming
 * calls nothing here.
 */
package com.widget.dialog

import android.content.Context
import app.base.dialog.ConfirmDialog

/** Asks "删除 <name>?"; confirm calls the listener, then closes. */
class NameDialog(context: Context, name: String) : ConfirmDialog(context, "提示", "删除 $name?") {
    private var listener: ConfirmListener? = null

    fun setOnConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun onConfirmed() {
        listener?.onConfirmDelete()
    }

    interface ConfirmListener {
        fun onConfirmDelete()
    }
}

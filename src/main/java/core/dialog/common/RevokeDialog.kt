/*
 * A revoke confirmation. Confirming only forwards to the callback, and nothing happens until
 * setCallback has been called.
 */
package core.dialog.common

import android.app.Activity
import app.base.dialog.ConfirmDialog

/** Confirmation for revoking the user's agreement to the privacy policy and user agreement. */
class RevokeDialog(activity: Activity) : ConfirmDialog(activity, "撤销协议",
    "撤销对《用户协议》和《隐私政策》的同意后，应用将退出，下次打开需重新同意。确定撤销吗？") {
    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onConfirmed() {
        callback?.onConfirm()
    }
}

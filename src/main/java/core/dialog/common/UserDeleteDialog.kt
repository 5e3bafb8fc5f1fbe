/*
 * One class serves both delete steps: type picks the title and text, with 0 giving the first step
 * and any other value the final one. Confirming only forwards to the callback given to
 * setCallback.
 */
package core.dialog.common

import android.app.Activity
import app.base.dialog.ConfirmDialog

/** Account deletion confirmation: type 0 is the first step, type 1 the final one. */
class UserDeleteDialog(activity: Activity, type: Int) : ConfirmDialog(activity,
    if (type == 0) "注销账号" else "确认注销",
    if (type == 0) "注销账号后将撤销您对协议的同意并退出应用。确定要注销吗？" else "这是最后一次确认：注销后应用将退出，是否继续？") {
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

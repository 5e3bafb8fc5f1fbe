package core.dialog.common

import android.app.Activity
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.yn.wifi.mianyun.R

/** Confirmation for revoking the user's agreement to the privacy policy and user agreement. */
class RevokeDialog(activity: Activity) : BaseDialog(activity) {
    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    override val layoutId: Int = R.layout.dialog_confirm

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销对《用户协议》和《隐私政策》的同意后，应用将退出，下次打开需重新同意。确定撤销吗？"
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
    }
}

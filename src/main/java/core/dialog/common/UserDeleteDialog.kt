package core.dialog.common

import android.app.Activity
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.yn.wifi.mianyun.R

/** Account deletion confirmation: type 0 is the first step, type 1 the final one. */
class UserDeleteDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    override val layoutId: Int = R.layout.dialog_confirm

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = if (type == 0) "注销账号" else "确认注销"
        findViewById<TextView>(R.id.tv_content).text = if (type == 0)
            "注销账号后，您在本应用中保存的数据和设置将被清除，且无法恢复。确定要注销吗？"
        else
            "这是最后一次确认：注销后将清除全部数据并退出应用，是否继续？"
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
    }
}

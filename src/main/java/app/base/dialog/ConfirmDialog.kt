/*
 * Puts the constructor's title and message into the shared confirm layout and leaves only the
 * confirm action to subclasses.
 */
package app.base.dialog

import android.content.Context
import android.widget.TextView
import com.yn.wifi.mianyun.R

/** A question on the shared confirm layout: 取消 closes, 确定 runs onConfirmed() and closes. */
abstract class ConfirmDialog(context: Context, private val title: String, private val content: String) : BaseDialog(context) {
    override val layoutId: Int = R.layout.dialog_confirm

    abstract fun onConfirmed()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
        // onConfirmed runs before dismiss, so if it throws, the dialog stays open.
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener {
            onConfirmed()
            dismiss()
        }
    }
}

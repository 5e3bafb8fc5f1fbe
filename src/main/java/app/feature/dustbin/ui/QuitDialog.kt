/*
 * A dimmed dialog whose only wired button, bt_quit, calls the optional listener's onConfirm and
 * then dismisses itself.
 */
package app.feature.dustbin.ui

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.yn.wifi.mianyun.R

class QuitDialog(context: Context) : BaseDialog(context) {
    override val layoutId: Int = R.layout.dialog_mn_98e9eb4de512a08c

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override val customView: Nothing?
        get() = null

    override val customLayout: Nothing?
        get() = null

    override val dimAmount: Float
        get() = 0.8f

    /**
     * With no listener set, tapping quit only closes the dialog.
     */
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }
}

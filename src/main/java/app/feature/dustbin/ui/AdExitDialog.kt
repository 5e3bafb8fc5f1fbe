/*
 * A dialog that loads an ad into its fl_container frame when its view is set up and offers two
 * buttons. Quit notifies the optional listener and then dismisses. Cancel hands the host Activity
 * to AdManager.confirm and closes only when that callback runs.
 */
package app.feature.dustbin.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.base.dialog.BaseDialog
import app.ads.core.AdManager
import com.yn.wifi.mianyun.R

class AdExitDialog(context: Context) : BaseDialog(context) {
    override val layoutId: Int = R.layout.dialog_mn_3ad8932f29d9573b

    @SuppressLint("SetTextI18n")
    override fun initView() {
        with(hostContext as Activity) {
            // The cast throws if hostContext is null or not an Activity, so the host must be an
            // Activity.
            AdManager.show(this, this@AdExitDialog.findViewById<FrameLayout>(R.id.fl_container), 1)
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The listener runs before dismiss(), and with no listener set the button still closes
            // the dialog.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            // Cancel closes the dialog only when AdManager.confirm invokes its callback, not
            // immediately.
            AdManager.confirm(hostContext as Activity) {
                dismiss()
            }
        }
    }

    override val customView: Nothing?
        get() = null

    override val customLayout: Nothing?
        get() = null

    override val dimAmount: Float
        get() = 0.8f

    /**
     * The cancel handler casts this value again, so reassigning it to a non-Activity context
     * breaks both buttons' setup.
     */
    var hostContext: Context? = context
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }
}

/*
 * Sets up a dialog in a fixed order. The no-title feature comes before setContentView, because
 * Android throws if it is requested later. The dim amount follows, and initView runs last, when
 * findViewById can already reach the content's views.
 */
package app.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

/** A dialog built from layoutId (or customView), dimmed by dimAmount; initView runs once it has its views. */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract val layoutId: Int

    abstract fun initView()

    open val customView: View? = null

    open val customLayout: ViewGroup.LayoutParams? = null

    open val dimAmount: Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = customView
        val params = customLayout
        // customLayout is read only when customView is set. With no customView, the layout id is
        // used and customLayout is ignored.
        when {
            view == null -> setContentView(layoutId)
            params == null -> setContentView(view)
            else -> setContentView(view, params)
        }
        window?.setDimAmount(dimAmount)
        initView()
    }
}

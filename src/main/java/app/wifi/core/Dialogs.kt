/*
 * Sets its layout in the constructor, so the spinner's views exist before show() is called.
 */
package app.wifi.core

import android.app.Dialog
import android.content.Context
import com.yn.wifi.mianyun.R

/** A spinner dialog in the given theme. */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}

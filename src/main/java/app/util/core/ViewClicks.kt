/*
 * Routes both callback interfaces to the lambda overload, which replaces any earlier click
 * listener. Because these are not fun interfaces, Kotlin lambdas always pick the lambda overload.
 */
package app.util.core

import android.view.View

/** Binds a view's click to a callback. */
object ViewClicks {
    interface OnClick {
        fun onClick()
    }

    interface ActivityLaunchCallback {
        fun onAction()
    }

    fun bindClick(view: View, click: OnClick) = bindClick(view) { click.onClick() }

    fun bindClick(view: View, callback: ActivityLaunchCallback) = bindClick(view) { callback.onAction() }

    fun bindClick(view: View, block: () -> Unit) {
        view.setOnClickListener { block() }
    }
}

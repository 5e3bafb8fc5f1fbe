/*
 * Adds the framework's status_bar_height, or 0 when it is absent, to a view's top padding and to
 * its fixed height.
 */
package app.util.core

import android.app.Activity
import android.view.View

/** Pads a top bar by the status bar's height so its content sits below the status bar. */
object TopBarHelper {
    fun fitStatusBar(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        // A fixed 150 px bar under a 60 px status bar becomes 210 px. match_parent and
        // wrap_content are negative, so they stay unchanged.
        if (view.layoutParams != null && view.layoutParams.height > 0) view.layoutParams.height += height
    }
}

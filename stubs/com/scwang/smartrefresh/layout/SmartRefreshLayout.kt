// Stand-in for SmartRefreshLayout 1.x (only 2.x is served): the served 2.x view under the 1.x class name, plus
// onRefresh, the pull-to-refresh hook the home screen calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs) {

    /** Pull to refresh runs [block], then ends the refresh. */
    fun onRefresh(block: () -> Unit) {
        setOnRefreshListener {
            block()
            finishRefresh()
        }
    }
}

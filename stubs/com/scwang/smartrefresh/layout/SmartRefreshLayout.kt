// Stand-in for SmartRefreshLayout 1.x (only 2.x is served): the served 2.x view plus the one member the home
// screen calls under its 1.x name.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs) {

    /** Pull to refresh runs [block], then ends the refresh. */
    fun ぷβぷぷЛЛ(block: () -> Unit) {
        setOnRefreshListener {
            block()
            finishRefresh()
        }
    }
}

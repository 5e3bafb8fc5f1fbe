// Stand-in for the analytics service (not rebuilt): an event is only written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId")
    }
}

// Stand-in for the sign-in service (not rebuilt): the app has no sign-in of its own, so the block runs at once.
package com.wifihelper.util

import android.app.Activity

fun runIfLoggedIn(activity: Activity, block: () -> Unit) = block()

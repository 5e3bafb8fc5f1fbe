/*
 * Registered as lifecycle callbacks, it adds each activity when it is created and drops it when it
 * is destroyed. The list therefore holds exactly the activities that are not yet destroyed, and
 * finishAll asks each of them to finish.
 */
package core.util.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tracks the live activities so the app can close them all at once. */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun finishAll() {
        // Iterates a copy, so removals made by onActivityDestroyed cannot change the list during
        // the loop.
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}

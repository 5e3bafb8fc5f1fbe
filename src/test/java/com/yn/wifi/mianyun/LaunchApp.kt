/*
 * Starts the manifest's launcher activity under Robolectric with native graphics at a fixed phone
 * size and saves a screenshot through Screenshots.capture.
 */
package com.yn.wifi.mianyun

import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * "Runs the app": resolves the LAUNCHER activity from the manifest, starts it under Robolectric
 * and writes target/screenshots/launch.png.  Not matched by surefire's default includes, so run it with
 *   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp : AppTest() {
    @Test fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Takes the first LAUNCHER match; first() throws if the manifest declares none.
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).setup().get()
        // Drains posted main-looper work so the screenshot shows the settled first frame.
        shadowOf(Looper.getMainLooper()).idle()
        val png = Screenshots.capture(activity, "launch")
        println("Launched ${info.name}; screenshot: ${png.absolutePath}")
    }
}

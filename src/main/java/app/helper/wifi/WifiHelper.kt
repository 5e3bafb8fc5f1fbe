/*
 * Runs actions behind AdManager.checkThenLaunch, or behind runtime permissions. A block that still
 * needs permissions waits in one shared slot, together with its request code, until the host
 * activity passes the result to onPermissionsResult. Asking again before that result arrives
 * replaces the waiting block.
 */
package app.helper.wifi

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.core.AdManager

/** Runs the home screen's actions behind the ad check, and behind runtime permissions where they need them. */
object WifiHelper {
    private var pendingCode = 0
    private var pending: (() -> Unit)? = null

    fun launch(activity: Activity, block: () -> Unit) = AdManager.checkThenLaunch(activity, block)

    fun locationPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Runs [block] now if every permission is held, else asks for them and runs it once they are granted. */
    fun launchWithPermission(activity: Activity, permissions: Array<String>, requestCode: Int, block: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            block()
            return
        }
        pendingCode = requestCode
        pending = block
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** The host activity hands on each permission result here. */
    fun onPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val block = pending ?: return
        // A result for another request code returns early and keeps the waiting block for its own
        // result.
        if (requestCode != pendingCode) return
        pending = null
        // The block is dropped without running when any permission is denied. This includes an
        // empty result, as when the request is interrupted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block()
    }
}

/*
 * Shows the version number and notes, and sends the download link to whatever app handles
 * ACTION_VIEW for it. Only a mustUpdate equal to true forces the update. False and null both leave
 * the dialog cancellable, with its close button visible.
 */
package app.dialog.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.yn.wifi.mianyun.R

/** New-version dialog; a forced update has no close button and cannot be cancelled. */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: Boolean?
) : Dialog(activity) {
    init {
        setCancelable(mustUpdate != true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        // This button never dismisses, so the dialog is still showing when the user comes back
        // from the download link.
        findViewById<TextView>(R.id.bt_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        val close = findViewById<TextView>(R.id.bt_close)
        if (mustUpdate == true) close.visibility = View.GONE
        close.setOnClickListener { dismiss() }
    }
}

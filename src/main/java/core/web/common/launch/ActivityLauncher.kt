/*
 * A central place for opening screens. Agreement and web pages all go through AgreementActivity,
 * with the URL and title as extras. showAgreement builds the URL from the API base, then
 * "agreement/", then the key.
 */
package core.web.common.launch

import android.app.Activity
import android.content.Intent
import app.net.core.ApiClient
import org.jetbrains.anko.internals.AnkoInternals

/** Opens screens: plain activities, agreement pages from the server and web addresses. */
object ActivityLauncher {
    fun start(activity: Activity, cls: Class<out Activity>) {
        activity.startActivity(Intent(activity, cls))
    }

    fun startActivity(activity: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        // Each pair becomes an intent extra through Anko's internal helper.
        AnkoInternals.internalStartActivity(activity, cls, params)
    }

    fun showAgreement(activity: Activity, key: String, title: String) =
        openUrl(activity, ApiClient.baseUrl() + "agreement/" + key, title)

    fun openUrl(activity: Activity, url: String, title: String) {
        activity.startActivity(
            Intent(activity, AgreementActivity::class.java)
                .putExtra(AgreementActivity.EXTRA_URL, url)
                .putExtra(AgreementActivity.EXTRA_TITLE, title)
        )
    }
}

/*
 * Loads a page in a WebView under a title bar. Both the URL and the title come from extras that
 * ActivityLauncher.openUrl sets with EXTRA_URL and EXTRA_TITLE.
 */
package core.web.common.launch

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity2
import com.yn.wifi.mianyun.R

/** A web page with a title bar: shows the page at EXTRA_URL under the title EXTRA_TITLE. */
class AgreementActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A missing title extra gives null, which leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        val web = findViewById<WebView>(R.id.web_view)
        web.webViewClient = WebViewClient() // links stay in this page
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        /**
         * Keys shared with ActivityLauncher; a change here applies to both sides.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}

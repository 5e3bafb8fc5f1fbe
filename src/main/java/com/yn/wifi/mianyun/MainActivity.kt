/*
 * Adds all three tab fragments once and switches between them by hiding and showing, so each tab
 * keeps its views and state while hidden. shown holds the visible tab index, which showTab reads
 * and updates. Back opens an exit dialog, and permission results are passed on to WifiHelper.
 */
package com.yn.wifi.mianyun

import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.astro.fortune.ui.AstroFortuneFragment
import app.feature.dustbin.ui.AdExitDialog
import app.helper.wifi.WifiHelper
import app.speedtest.ui.speed.SpeedTestFragment
import app.wifi.home.WifiHomeFragment

/** Hosts the three tabs (home, speed test, star sign), switched by show/hide. */
class MainActivity : AppCompatActivity() {
    private val tabs = listOf<Fragment>(WifiHomeFragment(), SpeedTestFragment(), AstroFortuneFragment())
    private var shown = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // All tabs are added in one transaction with tags tab0 to tab2, and every tab except the
        // one at shown (0) is hidden straight away.
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            transaction.add(R.id.fl_main, tab, "tab$i")
            if (i != shown) transaction.hide(tab)
        }
        // commitNow runs the transaction before onCreate goes on, so the fragments exist before
        // any check change can call showTab.
        transaction.commitNow()
        // Maps the checked button to a tab index by its place in the id list; an unknown id gives
        // -1, which showTab ignores.
        findViewById<RadioGroup>(R.id.rg_tabs).setOnCheckedChangeListener { _, checkedId ->
            showTab(listOf(R.id.tab_home, R.id.tab_speed, R.id.tab_astro).indexOf(checkedId))
        }
    }

    private fun showTab(index: Int) {
        // Also skips the transaction when the chosen tab is already visible.
        if (index < 0 || index == shown) return
        supportFragmentManager.beginTransaction().hide(tabs[shown]).show(tabs[index]).commit()
        shown = index
    }

    /** Back asks first; only 退出 leaves the app. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super.onBackPressed is never called, so back alone does not close this page.
        AdExitDialog(this).apply {
            listener = object : AdExitDialog.Listener {
                override fun onConfirm() = finish()
            }
        }.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed on after the default handling, so WifiHelper sees every permission result
        // delivered to this activity.
        WifiHelper.onPermissionsResult(requestCode, grantResults)
    }
}

/*
 * Robolectric tests for MainActivity's shell. At launch it adds three tab fragments tagged "tab0"
 * to "tab2" and switches between them by hiding and showing, so the same instances stay for the
 * whole session. The back key goes through AdExitDialog, where only the quit button finishes the
 * activity.
 */
package com.yn.wifi.mianyun

import android.widget.TextView
import app.astro.fortune.ui.AstroFortuneFragment
import app.feature.dustbin.ui.AdExitDialog
import app.speedtest.ui.speed.SpeedTestFragment
import app.wifi.home.WifiHomeFragment
import com.viewmodel.about.AboutViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun launchOpensHomeAndTabsSwitchByShowHide() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fm = activity.supportFragmentManager
        // The casts fail if a tag holds another fragment type.
        val home = fm.findFragmentByTag("tab0") as WifiHomeFragment
        val speed = fm.findFragmentByTag("tab1") as SpeedTestFragment
        val astro = fm.findFragmentByTag("tab2") as AstroFortuneFragment
        assertTrue(home.isVisible)
        assertTrue(speed.isHidden && astro.isHidden)

        // Each tab click hides only the tab shown before and shows its own.
        click(activity, R.id.tab_speed)
        assertTrue(home.isHidden && !speed.isHidden)
        click(activity, R.id.tab_astro)
        assertTrue(speed.isHidden && !astro.isHidden)
        click(activity, R.id.tab_home)
        assertTrue(!home.isHidden && astro.isHidden)
        // the Application started Koin with the view model that AboutActivity asks for
        assertTrue(GlobalContext.get().getOrNull<AboutViewModel>() != null)
    }

    @Test
    fun backAsksFirstAndOnlyQuitLeaves() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first back press shows the dialog; cancel closes it and the activity keeps running.
        @Suppress("DEPRECATION") activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AdExitDialog
        assertTrue(dialog.isShowing)
        click(dialog.findViewById<TextView>(R.id.bt_cancle))
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        // Each back press builds a new dialog, and only its quit button finishes the activity.
        @Suppress("DEPRECATION") activity.onBackPressed()
        val second = ShadowDialog.getLatestDialog() as AdExitDialog
        assertEquals("退出", second.findViewById<TextView>(R.id.bt_quit).text.toString())
        click(second.findViewById<TextView>(R.id.bt_quit))
        assertFalse(second.isShowing)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Robolectric tests for the home tab's WiFi card in MainActivity. A test sets the connected SSID
 * with setWifi, then opens or refreshes the page or sends system broadcasts. These are WiFi state,
 * network state, scan results, location mode and connectivity changes. It then reads the card's
 * name, status and buttons. Several redraws are posted with a 500 ms delay, so tests advance the
 * clock before checking. Other tests cover the update dialog fed by useConfigAnswer, the
 * "connect_time" stamp and the page's shortcuts.
 */
package com.yn.wifi.mianyun

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.core.UpdateDialog
import app.util.core.PrefsStore
import app.wifi.core.LoadingDialog
import app.wifi.manager.WifiInfoManager
import com.app.ui.activity.AboutActivity
import com.solmelin.utysidj.password.PasswordListActivity
import com.solmelin.utysidj.password.SecondActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wifi.common.PermissionDialog
import core.web.common.launch.AgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.android.controller.ActivityController
import org.greenrobot.eventbus.EventBus

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Kept so tests can drive lifecycle steps such as pause, resume and destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Location is granted before each test so the card shows WiFi state rather than the location
     * prompt; the location test revokes it itself.
     */
    @Before
    fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * The SSID is set before the activity is built so the first draw sees it; null means no
     * connection.
     */
    private fun open(ssid: String?): MainActivity {
        setWifi(ssid)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
        return activity
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Receivers run on the main looper, so a short idle lets them act before the asserts.
     */
    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        idle(50)
    }

    /**
     * Sends only the broadcast; tests that need WifiManager itself to report the state set it on
     * the shadow first.
     */
    private fun wifiState(state: Int) =
        send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))

    @Test
    fun statusComesFromTheWifiListOnOpenAndOnRefresh() {
        open("HomeNet")
        assertEquals("HomeNet", text(R.id.tv_wifi_name))
        assertEquals("WiFi已连接", text(R.id.tv_wifi_status))
        // the speed test page shows the same name
        assertEquals("HomeNet", WifiInfoManager.getInstance().getCurrentWifiName())
        // The speed tab, tagged "tab1", shows the same name from the same manager.
        val speedName = activity.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
            .findViewById<TextView>(R.id.tv_wifi_name)
        assertEquals("HomeNet", speedName.text.toString())

        setWifi(null)
        // autoRefresh plus a 3000 ms advance lets the refresh finish; after that the manager
        // reports "未知".
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        advance(3000)
        assertEquals("WiFi未连接", text(R.id.tv_wifi_name))
        assertEquals("WiFi未连接", text(R.id.tv_wifi_status))
        assertEquals("未知", WifiInfoManager.getInstance().getCurrentWifiName())
    }

    @Test
    fun anEmptySsidCountsAsNotConnected() {
        // An empty SSID is handled the same as null.
        open("")
        assertEquals("WiFi未连接", text(R.id.tv_wifi_status))
        assertEquals("未知", WifiInfoManager.getInstance().getCurrentWifiName())
    }

    @Test
    fun wifiOffAndOnChangeTheCard() {
        open(null)
        // The shadow state is set together with the broadcast, so what the card reads from
        // WifiManager matches the event.
        shadowOf(app.getSystemService(WifiManager::class.java)).setWifiState(WifiManager.WIFI_STATE_DISABLED)
        wifiState(WifiManager.WIFI_STATE_DISABLED)
        assertEquals("WiFi已关闭", text(R.id.tv_wifi_status))
        assertTrue(visible(R.id.tv_wifi_bt_1))
        // With WiFi off, button 1 shows PermissionDialog and starts the WiFi settings for a
        // result.
        click(activity, R.id.tv_wifi_bt_1)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)

        shadowOf(app.getSystemService(WifiManager::class.java)).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        wifiState(WifiManager.WIFI_STATE_ENABLED)
        assertEquals("WiFi已关闭", text(R.id.tv_wifi_status))   // redrawn only after 500 ms
        advance(500)
        // With WiFi on but no SSID, the card asks for a network. With an SSID, button 2 reads
        // "更换WiFi" and starts the settings without a result.
        assertEquals("请选择一个WiFi连接", text(R.id.tv_wifi_name))
        assertEquals("立即连接", text(R.id.tv_wifi_bt_2))

        setWifi("Cafe")
        wifiState(WifiManager.WIFI_STATE_ENABLED)
        advance(500)
        assertEquals("Cafe", text(R.id.tv_wifi_name))
        assertEquals("更换WiFi", text(R.id.tv_wifi_bt_2))
        click(activity, R.id.tv_wifi_bt_2)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theRefreshDrawsNothingUntilWifiIsKnownToBeOn() {
        // With the manager in the unknown state, the posted refresh draws nothing, so button 2
        // stays hidden.
        shadowOf(app.getSystemService(WifiManager::class.java)).setWifiState(WifiManager.WIFI_STATE_UNKNOWN)
        open("Cafe")
        val home = activity.supportFragmentManager.findFragmentByTag("tab0") as app.wifi.home.WifiHomeFragment
        home.onWifiStatus("CONNECTED")
        advance(500)
        assertTrue(!visible(R.id.tv_wifi_bt_2))   // updateWifiInfo returned at once
    }

    @Test
    fun aLostConnectionShowsNotConnectedAndTheLoadingDialog() {
        open("Cafe")
        setWifi(null)
        // Type 1 is ConnectivityManager.TYPE_WIFI; the DISCONNECTED state clears the card and
        // shows the loading dialog at once, with no delay.
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED)
        send(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        assertEquals("WiFi未连接", text(R.id.tv_wifi_name))
        assertEquals("WiFi未连接", text(R.id.tv_wifi_status))
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog && ShadowDialog.getLatestDialog().isShowing)

        // connected again: the card is redrawn and the loading dialog goes
        setWifi("Cafe")
        val connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)
        send(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected))
        advance(500)
        assertEquals("Cafe", text(R.id.tv_wifi_name))
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun leavingThePageDropsItsPendingRefreshAndEvents() {
        // A refresh posted by onWifiStatus is still pending when the activity is destroyed.
        // Advancing past it must not fail, and the fragment must have left EventBus.
        open("Cafe")
        val home = activity.supportFragmentManager.findFragmentByTag("tab0")!!
        (home as app.wifi.home.WifiHomeFragment).onWifiStatus("CONNECTED")
        controller.pause().stop().destroy()
        advance(500)
        assertTrue(!EventBus.getDefault().isRegistered(home))
    }

    @Test
    fun locationOffAsksForThePermissionAndRechecksOnceGranted() {
        open("Cafe")
        // Denying location and then sending a mode change puts the card into the location prompt,
        // which later WiFi events do not override.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        send(Intent(LocationManager.MODE_CHANGED_ACTION))
        assertEquals("定位未开启", text(R.id.tv_wifi_status))
        assertEquals("需要获取您的定位权限", text(R.id.tv_wifi_name))
        assertTrue(visible(R.id.tv_wifi_bt))

        // the location prompt wins over the connected card; its button then opens the location settings
        wifiState(WifiManager.WIFI_STATE_ENABLED)
        advance(500)
        assertEquals("定位未开启", text(R.id.tv_wifi_status))
        click(activity, R.id.tv_wifi_bt)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // After another mode change, the same button asks for the permissions with request code 3
        // instead of opening the settings.
        send(Intent(LocationManager.MODE_CHANGED_ACTION))
        click(activity, R.id.tv_wifi_bt)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(3, request.requestCode)
        // Granted on the shadow before the result is delivered, so the recheck finds the
        // permissions held.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(3, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle(50)
        // The status is back right after the result; the name returns only after the next WiFi
        // enabled broadcast and its 500 ms delay.
        assertEquals("WiFi已连接", text(R.id.tv_wifi_status))
        advance(500)
        wifiState(WifiManager.WIFI_STATE_ENABLED)
        advance(500)
        assertEquals("Cafe", text(R.id.tv_wifi_name))
    }

    @Test
    fun aNewScanListUpdatesTheCard() {
        open(null)
        setWifi("Library")
        send(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        assertEquals("Library", text(R.id.tv_wifi_name))
        assertEquals("WiFi已连接", text(R.id.tv_wifi_status))
    }

    @Test
    fun aNewerEnabledVersionOpensTheUpdateDialog() {
        // An enabled config with a version higher than the app's; idling 1500 ms covers the
        // request and the dialog.
        useConfigAnswer(versionConfig(1, "9.0.0"))
        open("Cafe")
        idle(1500)
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertTrue(dialog.isShowing)
        click(dialog.findViewById<View>(R.id.bt_update))
        // The update button opens the apk URL from the config as intent data.
        assertEquals("http://127.0.0.1/app.apk", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aDisabledOrOlderVersionOpensNothing() {
        // A disabled flag or an older version shows no dialog; ShadowDialog.reset clears the
        // latest dialog between rounds.
        for (config in listOf(versionConfig(0, "9.0.0"), versionConfig(1, "1.0.0"))) {
            ShadowDialog.reset()
            useConfigAnswer(config)
            open("Cafe")
            idle(1500)
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test
    fun eachChangeToConnectedIsRecorded() {
        open("Cafe")
        // Opening while connected already stores a nonzero "connect_time".
        val first = PrefsStore.getLong("connect_time")
        assertTrue(first > 0)
        setWifi(null)
        @Suppress("DEPRECATION") send(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        // Zeroed before reconnecting, so a nonzero value afterwards proves the change back to
        // connected wrote a new stamp.
        PrefsStore.put("connect_time", 0L)
        setWifi("Cafe")
        @Suppress("DEPRECATION") send(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(PrefsStore.getLong("connect_time") > 0)
    }

    @Test
    fun shortcutsOpenTheirPages() {
        open("Cafe")
        // Each call takes the next started intent off the queue, so each check must follow its own
        // click.
        val started = { shadowOf(activity).nextStartedActivity }
        click(activity, R.id.iv_setting)
        assertEquals(AboutActivity::class.java.name, started().component!!.className)
        click(activity, R.id.ctl_wfmm)
        assertEquals(PasswordListActivity::class.java.name, started().component!!.className)
        click(activity, R.id.iv_cdjl)
        assertEquals(SecondActivity::class.java.name, started().component!!.className)
        click(activity, R.id.tv_ba)
        val filing = started()
        assertEquals(AgreementActivity::class.java.name, filing.component!!.className)
        // The filing link passes "备案" as the value of some extra; the key is not asserted.
        assertTrue(filing.extras!!.keySet().any { filing.extras!!.get(it) == "备案" })

        // A second click while the loading dialog shows opens no new dialog.
        click(activity, R.id.im_fun_wlcs)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && loading.isShowing)
        click(activity, R.id.im_fun_wlcs)
        assertSame(loading, ShadowDialog.getLatestDialog())

        // "isFirst1" is stored, so a resume lays the guide over the page; once only
        val guide = activity.findViewById<FrameLayout>(R.id.fl_container)
        assertTrue(guide.childCount > 0)
        click(guide.getChildAt(0))
        // A pause and resume after the guide was dismissed leaves the container empty.
        controller.pause().resume()
        assertEquals(0, guide.childCount)
    }
}

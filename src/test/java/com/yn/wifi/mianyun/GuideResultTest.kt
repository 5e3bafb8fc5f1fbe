/*
 * Robolectric tests for GuideResultActivity, which is opened with a "from_statu" code and a
 * "deviceNum" count. Each code chooses the title, two texts, the icon and which of four shortcut
 * buttons show. A shortcut opens its page and finishes the activity. shown gathers a whole screen
 * into one list, so each case is checked in one assertion.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.core.PrefsStore
import com.solmelin.utysidj.password.*
import common.network.scan.DeviceScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideResultTest : AppTest() {
    private val shortcuts = listOf(R.id.iv_finish_xhzq, R.id.iv_finish_fcwbh, R.id.iv_finish_sjjw, R.id.iv_finish_wfbb)

    /**
     * devices defaults to 0; only code 7 puts the count into its text.
     */
    private fun open(code: Int, devices: Int = 0) = Robolectric.buildActivity(GuideResultActivity::class.java,
        Intent(app, GuideResultActivity::class.java).putExtra("from_statu", code).putExtra("deviceNum", devices)).setup().get()

    /**
     * Null when nothing was started; reading takes the intent off the shadow's queue.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Gives the three texts, then the icon's resource id, then the visible shortcut ids in list
     * order.
     */
    private fun shown(activity: Activity) =
        listOf(R.id.tv_common_title, R.id.tv_text, R.id.tv_text1).map { activity.findViewById<TextView>(it).text.toString() } +
            shadowOf(activity.findViewById<ImageView>(R.id.iv_style).drawable).createdFromResId +
            shortcuts.filter { activity.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun eachCodeShowsItsTextsIconAndShortcutsAndStampsTheTime() {
        val (xhzq, fcwbh, sjjw, wfbb) = shortcuts
        val now = System.currentTimeMillis()
        // Code 6 keeps a stamp from 10 minutes ago but replaces one from 31 minutes ago with the
        // current time, so its age limit lies between the two.
        PrefsStore.putLong("guide_zqxh_time", now - 10 * 60_000)
        assertEquals(listOf("信号增强", "信号增强已开启", "刷视频玩游戏更畅快", 2131492952, sjjw, wfbb), shown(open(6)))
        assertEquals(now - 10 * 60_000, PrefsStore.getLong("guide_zqxh_time"))
        PrefsStore.putLong("guide_zqxh_time", now - 31 * 60_000)
        open(6)
        assertTrue(PrefsStore.getLong("guide_zqxh_time") >= now)

        assertEquals(listOf("防蹭网检测", "处理成功", "已成功清理3台蹭网设备", 2131492895, sjjw, wfbb), shown(open(7, 3)))
        assertEquals(listOf("WiFi保镖", "优化成功", "已开启WiFi保镖模式", 2131492941, xhzq, fcwbh), shown(open(8)))

        // Code 1 falls to a default: generic texts, an empty third text, the ic_fun icon and all
        // four shortcuts.
        val unknown = open(1)
        assertEquals(listOf("完成", "优化完成", "", R.drawable.ic_fun) + shortcuts, shown(unknown))
        click(unknown, R.id.iv_com_back)
        assertTrue(unknown.isFinishing)
    }

    @Test
    fun shortcutsOpenTheirPagesOrToastWithoutDevices() {
        // Each pair of code and shortcut starts its target page and finishes the result activity.
        for ((code, id, target) in listOf(Triple(8, R.id.iv_finish_xhzq, SignalBoostActivity::class.java),
                Triple(6, R.id.iv_finish_sjjw, SjjwActivity::class.java), Triple(7, R.id.iv_finish_wfbb, WifiGuardActivity::class.java))) {
            val activity = open(code)
            click(activity, id)
            assertEquals(target.name, started(activity))
            assertTrue(activity.isFinishing)
        }
        // The DeviceScanner singleton's list is shared state. With it empty, fcwbh only toasts;
        // with one device it starts LeechDeviceActivity. It is cleared again so later tests start
        // empty.
        val devices = DeviceScanner.getInstance().devices
        devices.clear()
        val activity = open(8)
        click(activity, R.id.iv_finish_fcwbh)
        assertEquals("暂无蹭网设备", lastToast())
        assertEquals(null, started(activity))
        devices.add("10.0.0.5")
        click(activity, R.id.iv_finish_fcwbh)
        devices.clear()
        assertEquals(LeechDeviceActivity::class.java.name, started(activity))
    }
}

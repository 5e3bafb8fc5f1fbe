/*
 * Drives the speed-test tab of MainActivity, the fragment tagged "tab1", and the screens it opens.
 * A tap on tv_start starts a run; tests collect result types from the fragment-scoped
 * SpeedTestViewModel while idling in wall time, then move the looper clock so the finished run is
 * saved to HistoryStore and SpeedResultActivity starts. Other tests cover a missing network,
 * history order, SizeFormatUtil's scaling and RollingNumberTextView's roll. openSpeedTab sets
 * activity and page, so each UI test calls it first.
 */
package com.yn.wifi.mianyun

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.net.speed.SizeFormatUtil
import app.net.speed.SpeedResult
import app.net.speed.viewmodel.SpeedTestViewModel
import app.speedtest.ui.speed.HistoryStore
import app.speedtest.ui.speed.NetSpeedBean
import com.custom.widget.RollingNumberTextView
import com.speedtest.ui.activity.SpeedHistoryActivity
import com.speedtest.ui.activity.SpeedResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var page: View

    private fun openSpeedTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        click(activity, R.id.tab_speed)
        page = activity.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
    }

    private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()

    /**
     * A finished run's four shown values in this order: Wi-Fi name, up, down, delay; the saved
     * entry and the result screen are compared against it.
     */
    private fun shown() = listOf(R.id.tv_wifi_name, R.id.tv_up_speed, R.id.tv_down_speed, R.id.tv_nds).map { text(it) }

    @Test
    fun startMeasuresAgainstTheServerSavesAndOpensTheResult() {
        useServer()
        openSpeedTab()
        val fragment = activity.supportFragmentManager.findFragmentByTag("tab1")!!
        val types = mutableListOf<Int>()
        page.findViewById<View>(R.id.tv_start).performClick()
        // the results of this test, from the view model the fragment gets (scoped to it), before any arrives
        ViewModelProvider(fragment).get(SpeedTestViewModel::class.java).getLiveData().observeForever { types += it.getType() }
        assertEquals("测速中...", text(R.id.tv_start))
        // Waits for type 6 in 100 ms idle steps, up to 15 s of wall time, since the run's server
        // calls complete in the background.
        val end = System.currentTimeMillis() + 15000
        while (6 !in types && System.currentTimeMillis() < end) idle(100)
        // distinct() keeps first arrivals, so the run must report type 3, then 5, then 6, with
        // repeats allowed.
        assertEquals(listOf(3, 5, 6), types.distinct())
        assertTrue(text(R.id.tv_nds).matches(Regex("\\d+")))
        assertEquals(text(R.id.tv_speed), text(R.id.tv_up_speed))
        assertEquals(text(R.id.tv_speed), text(R.id.tv_down_speed))
        val values = shown()

        // a second tap while running starts nothing new (no restarted animation)
        click(page.findViewById<View>(R.id.tv_start))
        assertEquals(values, shown())
        assertEquals("测速中...", text(R.id.tv_start))

        // The finish waits on looper time: advancing 500 ms runs it, which toasts, saves one
        // entry, resets the button label and sets tv_speed to 0.
        advance(500)
        assertEquals("测速完成", lastToast())
        val saved = HistoryStore.list().single()
        assertEquals(values, listOf(saved.wifiName, saved.upSpeed, saved.downSpeed, saved.nds))
        assertTrue(saved.time.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals("开始测速", text(R.id.tv_start))
        assertEquals("0", text(R.id.tv_speed))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SpeedResultActivity::class.java.name, started.component!!.className)
        val result = Robolectric.buildActivity(SpeedResultActivity::class.java, started).setup().get()
        // The result screen lists down before up, so its second and third lines take values[2] and
        // values[1].
        val ids = listOf(R.id.tv_wifi_name, R.id.tv_down_speed, R.id.tv_up_speed, R.id.tv_nds, R.id.tv_net_type, R.id.tv_time)
        assertEquals(listOf("WiFi名称：" + values[0], "下载速度：" + values[2], "上传速度：" + values[1], "延迟：" + values[3] + " ms",
            "网络类型：" + saved.netType, "测速时间：" + saved.time), ids.map { result.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun aSecondTestOnThePageIsAnsweredOnlyByItsOwnResults() {
        useServer()
        openSpeedTab()
        val fragment = activity.supportFragmentManager.findFragmentByTag("tab1")!!
        val results = mutableListOf<LiveData<SpeedResult>>()
        // Two runs on one fragment: 500 ms after each start only the earlier runs are saved, 0
        // then 1, and the button still shows running; then the loop waits for this run's save.
        for (saved in 0..1) {
            page.findViewById<View>(R.id.tv_start).performClick()
            // Read after each start: the final check finds the first LiveData without observers
            // and the second with one, so each start hands out a new LiveData.
            results += ViewModelProvider(fragment).get(SpeedTestViewModel::class.java).getLiveData()
            // the last test's end result, if handed on, would save and reset now
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            assertEquals(saved, HistoryStore.list().size)
            assertEquals("测速中...", text(R.id.tv_start))
            val end = System.currentTimeMillis() + 15000
            while (HistoryStore.list().size == saved && System.currentTimeMillis() < end) advance(100)
        }
        // Another 3 s adds nothing: still two saved runs, and draining the recorded intents until
        // null finds exactly two result screens.
        advance(3000)
        assertEquals(2, HistoryStore.list().size)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(List(2) { SpeedResultActivity::class.java.name }, started.map { it.component!!.className })
        // the first test's observer was let go when the second started
        assertTrue(!results[0].hasObservers() && results[1].hasObservers())
    }

    @Test
    fun withoutNetworkNothingStarts() {
        openSpeedTab()
        // With no active network the tap only toasts: the button and delay stay as they were, and
        // even after 3 s nothing is saved or started.
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(page.findViewById<View>(R.id.tv_start))
        assertEquals("当前无网络，请连接网络", lastToast())
        assertEquals("开始测速", text(R.id.tv_start))
        assertEquals("0", text(R.id.tv_nds))
        advance(3000)
        assertTrue(HistoryStore.list().isEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun historyListsSavedTestsNewestFirst() {
        // Saved oldest first; the history lists the entry saved last, which also has the later
        // time, at the top.
        for (time in listOf("2024-01-01 08:00", "2024-02-02 09:30")) {
            HistoryStore.save(NetSpeedBean().apply { this.time = time; downSpeed = "5"; upSpeed = "1.50"; nds = "12" })
        }
        openSpeedTab()
        click(page.findViewById<View>(R.id.iv_history))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SpeedHistoryActivity::class.java.name, started.component!!.className)
        val history = Robolectric.buildActivity(SpeedHistoryActivity::class.java, started).setup().get()
        idle(50)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.childCount)
        val row = { i: Int, id: Int -> list.getChildAt(i).findViewById<TextView>(id).text.toString() }
        assertEquals("2024-02-02 09:30", row(0, R.id.tv_time))
        assertEquals("2024-01-01 08:00", row(1, R.id.tv_time))
        assertEquals("下载 5   上传 1.50   延迟 12 ms", row(0, R.id.tv_info))
    }

    @Test
    fun sizesScaleToTheLargestUnitUnder1024WithTwoDecimals() {
        // formatKbSize picks the unit that keeps the value under 1024 and formatDouble prints two
        // decimals; the unit text includes /s.
        val format = { bytes: Long -> SizeFormatUtil.formatKbSize(bytes).let { SizeFormatUtil.formatDouble(it.value) + " " + it.unit } }
        // Values under 1 KB stay in KB (512 bytes is 0.50); 1023 KB stays KB while 1024 KB becomes
        // 1.00 MB.
        assertEquals("0.50 KB/s", format(512))
        assertEquals("1023.00 KB/s", format(1023L * 1024))
        assertEquals("1.00 MB/s", format(1024L * 1024))
        assertEquals("1.50 MB/s", format(1536L * 1024))
        assertEquals("2.00 GB/s", format(2L shl 30))
        assertEquals("2048.00 GB/s", format(2048L shl 30))
    }

    @Test
    fun rollingNumberEndsOnTargetAndStopsWhenLiveTextReplacesIt() {
        openSpeedTab()
        // animation frames then run only as the looper clock moves, frame by frame
        ShadowChoreographer.setPaused(true)
        // Runs ms/16 steps of 16 ms each: frames(1000) moves 992 ms and frames(1100) 1088 ms, 2080
        // ms in all, past the 2000 ms roll.
        val frames = { ms: Int -> repeat(ms / 16) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) } }
        val view = page.findViewById<RollingNumberTextView>(R.id.tv_up_speed)
        view.animateRange("1.00", "20.00")
        view.setDuration(2000)
        frames(1000)
        assertTrue(view.text.toString() != "1.00" && view.text.toString() != "20.00")
        frames(1100)
        assertEquals("20.00", view.text.toString())

        // live text stops the roll, also when it equals the number shown at that moment
        view.animateRange("10", "20")
        frames(500)
        view.text = "7"
        frames(2200)
        assertEquals("7", view.text.toString())
        view.animateRange("10", "20")
        view.text = "10"
        frames(2200)
        assertEquals("10", view.text.toString())
    }
}

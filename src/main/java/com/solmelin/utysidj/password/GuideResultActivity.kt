/*
 * Shows the result screen for one of three guide features, chosen by the integer "from_statu"
 * extra (6, 7 or 8). initData does all the setup: it fits the top bar, shows an ad in the frame
 * container, fills the title, icon and two text lines for the chosen case, and records some
 * timestamps in PrefsStore. Each case makes two of four follow-up buttons visible. Every button is
 * bound to a click handler. Each follow-up action runs inside AdManager.runGuarded.
 */
package com.solmelin.utysidj.password

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity2
import com.umeng.analytics.MobclickAgent
import com.yn.wifi.mianyun.R
import common.network.scan.DeviceScanner
import app.ads.core.AdManager
import app.util.core.PrefsStore
import app.util.core.TopBarHelper
import app.util.core.ToastUtil
import app.util.core.ViewClicks
import java.util.Date
import java.util.HashMap
import core.web.common.launch.ActivityLauncher

class GuideResultActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_guide_result
    /**
     * Left empty because all view setup happens in initData, which needs the intent extras first.
     */
    override fun initViews() {}

    /**
     * Defaults to 1 when the extra is missing. No branch of the when handles 1, so the texts, icon
     * and button visibility stay as the layout defines them.
     */
    var fromStatus = 1
    /**
     * Only gates the analytics events. It does not change anything shown on screen.
     */
    var fromGuidePage = false

    var viewCache: HashMap<Int, View>? = null
    /**
     * Caches views lazily by id. getOrPut does not keep a null result, so an id missing from the
     * layout is looked up again on each call, and the casts at the call sites would then throw.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(viewId) { findViewById(viewId) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.fitStatusBar(this, findCachedView(R.id.rl_com_title) as RelativeLayout)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        fromStatus = intent.getIntExtra("from_statu", 1)
        intent.getStringExtra("number")
        AdManager.showInContainer(this, findCachedView(R.id.fl_g_a) as FrameLayout)
        // Only 6, 7 and 8 are handled. Any other value skips straight to binding the clicks.
        when (fromStatus) {
            6 -> {
                if (fromGuidePage) MobclickAgent.onEvent(this, "bdcs_result")
                (findCachedView(R.id.iv_style) as ImageView).setImageResource(R.mipmap.ic_guide_signal)
                (findCachedView(R.id.tv_common_title) as TextView).text = "信号增强"
                (findCachedView(R.id.tv_text) as TextView).text = "信号增强已开启"
                (findCachedView(R.id.tv_text1) as TextView).text = "刷视频玩游戏更畅快"
                // store the time again only after 30 minutes have passed
                if (Date().getTime() - PrefsStore.getLong("guide_zqxh_time") >= 30 * 60 * 1000) {
                    // The window is 30 * 60 * 1000 = 1,800,000 ms. A visit 10 minutes after the
                    // stored time leaves the value unchanged, so it marks the start of the window,
                    // not the latest visit.
                    PrefsStore.putLong("guide_zqxh_time", System.currentTimeMillis())
                }
                (findCachedView(R.id.iv_finish_xhzq) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_finish_fcwbh) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_finish_sjjw) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.iv_finish_wfbb) as ImageView).visibility = View.VISIBLE
            }

            // Shares the "bdcs_result" event and the button layout with case 6 (the sjjw and wfbb
            // buttons shown). Only the title, icon and texts differ.
            7 -> {
                if (fromGuidePage) MobclickAgent.onEvent(this, "bdcs_result")
                (findCachedView(R.id.tv_common_title) as TextView).text = "防蹭网检测"
                (findCachedView(R.id.iv_style) as ImageView).setImageResource(R.mipmap.ic_guide_leech)
                (findCachedView(R.id.tv_text) as TextView).text = "处理成功"
                // Falls back to 0 when the extra is absent. The HTML font tag renders the count in
                // white inside the sentence.
                val num = intent.getIntExtra("deviceNum", 0)
                (findCachedView(R.id.tv_text1) as TextView).text = Html.fromHtml("已成功清理<font color='#ffffff'>${num}台</font>蹭网设备")
                (findCachedView(R.id.iv_finish_xhzq) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_finish_fcwbh) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_finish_sjjw) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.iv_finish_wfbb) as ImageView).visibility = View.VISIBLE
            }
            // The one case that logs "dcjc_result". It shows the opposite pair of follow-up
            // buttons (xhzq and fcwbh).
            8 -> {
                if (fromGuidePage) MobclickAgent.onEvent(this, "dcjc_result")
                (findCachedView(R.id.tv_common_title) as TextView).text = "WiFi保镖"
                (findCachedView(R.id.tv_text) as TextView).text = "优化成功"
                (findCachedView(R.id.tv_text1) as TextView).text = "已开启WiFi保镖模式"
                (findCachedView(R.id.iv_style) as ImageView).setImageResource(R.mipmap.ic_guide_guard)
                // store the time again only after 30 minutes have passed
                if (Date().getTime() - PrefsStore.getLong("guide_wifibb_time") >= 30 * 60 * 1000) {
                    PrefsStore.putLong("guide_wifibb_time", System.currentTimeMillis())
                }
                (findCachedView(R.id.iv_finish_xhzq) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.iv_finish_fcwbh) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.iv_finish_sjjw) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_finish_wfbb) as ImageView).visibility = View.GONE
            }
        }

        // The back arrow reuses onBackPressed, so it behaves like the system back key.
        ViewClicks.bindClick(findCachedView(R.id.iv_com_back) as ImageView, object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() = onBackPressed()
        })
        ViewClicks.bindClick(findCachedView(R.id.iv_finish_xhzq) as ImageView, object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.runGuarded(this@GuideResultActivity) {
                    // The activity finishes after launching, so back from the new screen does not
                    // return here.
                    ActivityLauncher.startActivity(this@GuideResultActivity, SignalBoostActivity::class.java, arrayOf())
                    finish()
                }
            }
        })
        ViewClicks.bindClick(findCachedView(R.id.iv_finish_fcwbh) as ImageView, object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.runGuarded(this@GuideResultActivity) {
                    // Reads the live count from the shared DeviceScanner singleton. If the count
                    // is zero or less, a toast is shown instead of opening the device list.
                    if (DeviceScanner.getInstance().deviceCount <= 0) {
                        ToastUtil.show("暂无蹭网设备")
                    } else {
                        // Unlike the other three buttons, this one does not call finish, so this
                        // screen stays on the back stack.
                        startActivity(Intent(this@GuideResultActivity, LeechDeviceActivity::class.java))
                    }
                }
            }
        })
        ViewClicks.bindClick(findCachedView(R.id.iv_finish_sjjw) as ImageView, object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.runGuarded(this@GuideResultActivity) {
                    ActivityLauncher.startActivity(this@GuideResultActivity, SjjwActivity::class.java, arrayOf())
                    finish()
                }
            }
        })
        ViewClicks.bindClick(findCachedView(R.id.iv_finish_wfbb) as ImageView, object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.runGuarded(this@GuideResultActivity) {
                    ActivityLauncher.startActivity(this@GuideResultActivity, WifiGuardActivity::class.java, arrayOf())
                    finish()
                }
            }
        })
    }

}

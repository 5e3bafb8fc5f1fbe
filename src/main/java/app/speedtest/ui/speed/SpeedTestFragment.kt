/*
 * Runs a network speed test screen built on SpeedTestViewModel, with reward-video ads in front of
 * each step. Tapping start checks connectivity, sets the running label and calls startSpeedTest.
 * That method starts the view model and observes its LiveData. Each result is routed by its type
 * code to the speed readouts and the SpeedMonitor. On completion, the readouts are copied into a
 * history record and the result screen opens. The tv_start label is shared state: it acts as the
 * idle/running flag, and resetViews restores it after each run.
 */
package app.speedtest.ui.speed

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.custom.widget.RollingNumberTextView
import com.speedtest.ui.activity.SpeedHistoryActivity
import com.speedtest.ui.activity.SpeedResultActivity
import com.yn.wifi.mianyun.R
import java.util.Date
import org.jetbrains.anko.internals.AnkoInternals
import app.ui.core.base.BaseFragment
import app.util.core.ViewClicks
import app.ads.core.AdManager
import app.util.core.PrefsStore
import app.common.util.NetworkUtil
import app.util.core.ToastUtil
import app.common.util.NetworkInfo
import app.common.util.DateFormatUtil
import app.wifi.manager.WifiInfoManager
import app.net.speed.SizeFormatUtil
import app.net.speed.SpeedResult
import app.net.speed.monitor.SpeedMonitor
import app.net.speed.viewmodel.SpeedTestViewModel

/**
 * 测速主界面，负责发起、进度回调与历史保存
 */
class SpeedTestFragment : BaseFragment() {
    /**
     * Stays null until the first test; after that, ViewModelProviders returns the same
     * fragment-scoped instance on every later call.
     */
    private var viewModel: SpeedTestViewModel? = null
    /**
     * Replaced with a new SpeedMonitor on each run, so the tracked maximum speed starts over every
     * test.
     */
    private var speedMonitor: SpeedMonitor? = null
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment; it runs
     * the delayed completion step.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.fragment_speed_test

    override fun initView() {
        // Both flags are written as true every time the view is initialised.
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst1", true)
        AdManager.showTopBanner(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        ViewClicks.bindClick(requireView().findViewById<TextView>(R.id.tv_start), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.showRewardVideo(requireActivity()) {
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show("当前无网络，请连接网络")
                        return@showRewardVideo
                    }
                    // The label acts as a guard: while it reads "测速中..." a repeated tap starts
                    // nothing. Only resetViews sets it back to idle.
                    if (requireView().findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                        AdManager.showRewardVideo(requireActivity()) {
                            requireView().findViewById<TextView>(R.id.tv_start).setText("测速中...")
                            startSpeedTest()
                        }
                    }
                }
            }
        })
        ViewClicks.bindClick(requireView().findViewById<ImageView>(R.id.iv_history), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                AdManager.showInterstitial(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), SpeedHistoryActivity::class.java, arrayOf())
                }
            }
        })
        // Runs before any test, so the readouts start at zero and the Wi-Fi name is current.
        this.resetViews()
        AdManager.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_container), 0)
    }

    override fun initData() {

    }
    /**
     * 重置界面数字与状态
     */
    private fun resetViews() {
        // The Wi-Fi name is read here once, and the saved record later copies it from this view.
        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(WifiInfoManager.getInstance().getCurrentWifiName())
        requireView().findViewById<TextView>(R.id.tv_speed).setText("0")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_down_speed).setText("0")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_up_speed).setText("0")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).setText("0")
        requireView().findViewById<TextView>(R.id.tv_start).setText("开始测速")
    }

    /**
     * 启动测速并动画展示
     */
    private fun startSpeedTest() {
        // Placeholder animations run until the first real results overwrite these views.
        requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).animateRange("10", "20")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).setDuration(2000)
        requireView().findViewById<RollingNumberTextView>(R.id.tv_up_speed).animateRange("1.00", "20.00")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_up_speed).setDuration(2000)
        requireView().findViewById<RollingNumberTextView>(R.id.tv_down_speed).animateRange("1", "20")
        requireView().findViewById<RollingNumberTextView>(R.id.tv_down_speed).setDuration(2000)
        viewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        // Drops observers left from an earlier run so that repeated starts don't deliver each
        // result twice.
        viewModel!!.getLiveData().removeObservers(this)
        viewModel!!.start()
        speedMonitor = SpeedMonitor()
        // Bound to the fragment lifecycle; null results and types other than 6, 5 and 3 are
        // ignored.
        viewModel!!.getLiveData().observe(this, Observer<SpeedResult> { result ->
            if (result == null) {
                return@Observer
            }
            when (result.getType()) {
                // 测速结束：保存记录并打开结果页
                6 -> {
                    // Completion is delayed 500 ms before the record is built. Clearing the
                    // handler first cancels any other pending posts.
                    speedMonitor!!.setStage(result.getValue())
                    handler.postDelayed({
                        handler.removeCallbacksAndMessages(null)
                        AdManager.showRewardVideo(requireActivity()) {
                            ToastUtil.show("测速完成")
                            // The record stores what the views show at this moment, not raw
                            // values. For example, if tv_down_speed displays "12.5", then "12.5"
                            // is saved.
                            val bean = NetSpeedBean()
                            bean.setWifiName(requireView().findViewById<TextView>(R.id.tv_wifi_name).getText().toString())
                            bean.setUpSpeed(requireView().findViewById<RollingNumberTextView>(R.id.tv_up_speed).getText().toString())
                            bean.setDownSpeed(requireView().findViewById<RollingNumberTextView>(R.id.tv_down_speed).getText().toString())
                            bean.setNds(requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).getText().toString())
                            bean.setNetType(NetworkInfo.currentNetType())
                            bean.setTime(DateFormatUtil.format(Date(), "yyyy-MM-dd HH:mm"))
                            HistoryStore.save(bean)
                            // Resetting before launching the result activity means the screen is
                            // idle and the start label is restored when the user returns.
                            this.resetViews()
                            AnkoInternals.internalStartActivity(requireActivity(), SpeedResultActivity::class.java, arrayOf("netspeetbean" to bean))
                        }
                    }, 500)
                }

                // 实时速度
                5 -> {
                    val value = result.getValue()
                    // The value is cut to a Long before formatting, so any fractional part is
                    // dropped.
                    val sizeEntry = SizeFormatUtil.formatKbSize(value.toLong())
                    // The same formatted figure is shown in the main, down and up readouts.
                    requireView().findViewById<TextView>(R.id.tv_speed).setText(SizeFormatUtil.formatDouble(sizeEntry.value))
                    // 下行速度显示实时测得的下载速度
                    requireView().findViewById<RollingNumberTextView>(R.id.tv_down_speed).setText(SizeFormatUtil.formatDouble(sizeEntry.value))
                    requireView().findViewById<RollingNumberTextView>(R.id.tv_up_speed).setText(SizeFormatUtil.formatDouble(sizeEntry.value))
                    // Keeps the largest raw value seen during this run.
                    if (value > speedMonitor!!.getMaxSpeed()) {
                        speedMonitor!!.setMaxSpeed(value)
                    }
                    // The total is parsed back from the formatted string, so it carries the
                    // display rounding.
                    WifiInfoManager.getInstance().setTotalSpeed(
                        SizeFormatUtil.formatDouble(sizeEntry.value).toFloat()
                    )
                }

                // nds 数值，非正数时显示 0.00
                3 -> if (result.getValue() > 0) {
                    requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).setText(result.getValue().toString())
                    // Non-positive values are sent to the monitor as -1 rather than as the value
                    // itself.
                    speedMonitor!!.setProgress(result.getValue())
                } else {
                    requireView().findViewById<RollingNumberTextView>(R.id.tv_nds).setText("0.00")
                    speedMonitor!!.setProgress(-1)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending completion step so it can't call requireView after destruction,
        // which would throw IllegalStateException.
        handler.removeCallbacksAndMessages(null)
    }
}

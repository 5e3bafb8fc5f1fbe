/*
 * Shows the phone's current WiFi state on a home card and checks once for a newer app version.
 * initView wires the buttons, registers with EventBus, starts a WifiMonitor with this fragment as
 * its status callback, and asks WifiHelper for the network list, which comes back through
 * wifiCallback into updateNetworkList. Each status report from the monitor schedules a delayed
 * redraw through updateWifiInfo. That redraw does nothing until setWifiAvailable(true) has been
 * called, and the location-off layout replaces any other state whenever setLocationEnabled(false)
 * is in effect. onDestroy undoes what initView set up: it releases the monitor, drops pending
 * handler posts and unregisters from EventBus.
 */
package app.wifi.home

import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.core.model.ConfigData
import com.entity.bean.MessageWrap
import com.core.model.VersionInfo
import com.core.model.VersionRequest
import com.entity.bean.WifiConnectState
import com.viewmodel.wifi.WifiViewModel
import com.yn.wifi.mianyun.R
import com.wifi.common.PermissionDialog
import com.wifi.common.WifiItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.dialog.core.UpdateDialog
import app.guide.core.showWifiGuide
import app.net.core.ApiClient
import app.ui.core.base.BaseFragment
import app.util.core.AppInfo
import app.util.core.ChannelUtil
import app.util.core.ConnectRecorder
import app.util.core.PrefsStore
import app.util.core.TopBarHelper
import app.util.core.VersionComparator
import app.util.core.ViewClicks
import app.wifi.manager.WifiInfoManager
import app.wifi.core.ConfirmCallback
import app.wifi.core.LoadingDialog
import app.wifi.core.WifiHelper
import app.wifi.core.WifiInfo
import app.wifi.core.WifiInfoProvider
import app.wifi.core.WifiStateListener
import app.wifi.core.WifiStatusCallback
import app.wifi.core.WifiMonitor
import core.web.common.launch.ActivityLauncher

/**
 * Implements WifiStatusCallback so the WifiMonitor built in initView can report back through
 * onWifiStatus and onRefreshNetSpeed.
 */
class WifiHomeFragment : BaseFragment(), WifiStatusCallback {

    override fun onRefreshNetSpeed() {
        refreshNetSpeed()
    }

    /**
     * Assigned only when the remote config names a newer version, and always on the main thread.
     */
    private var updateDialog: UpdateDialog? = null   // 版本更新弹窗

    /**
     * Last connection state taken from the view model, kept so that only a change of state is
     * acted on.
     */
    private var wifiConnected = false           // WiFi 连接状态

    /**
     * Starts true, so the card shows its normal states until setLocationEnabled(false); while
     * false, updateWifiInfo ends by replacing the card with the location prompt.
     */
    private var locationEnabled = true          // 定位意向，是否开启定位
    /**
     * Created on first use by showLoadingDialog and reused after that; both updateWifiInfo and
     * updateNetworkList dismiss it.
     */
    private var loadingDialog: LoadingDialog? = null  // 加载弹窗

    /**
     * Gate for updateWifiInfo: it starts false, so delayed refreshes change nothing until
     * setWifiAvailable(true) is called.
     */
    private var wifiAvailable = false
    private var wifiMonitor: WifiMonitor? = null
    /**
     * Bound to the main looper so the delayed refresh in scheduleWifiRefresh runs on the UI
     * thread, where it is allowed to touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val pageMode = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code used when updateWifiInfo opens location settings, so returning
        // from there rechecks WiFi; the 1001 sent by showWifiDisconnectedUi is not matched, and
        // returning from WiFi settings is covered by the check in onResume.
        if (requestCode == 1000) {
            checkWifiStatus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wifiMonitor?.release()
        // Drops any pending 500 ms refresh, which would otherwise call requireView() after the
        // fragment is gone, and requireView() throws once there is no view.
        handler.removeCallbacksAndMessages(null)
        // Pairs with the register call in initView; without it EventBus would keep a reference to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Delivered on the main thread; only the "update_net_speed" message is handled and every other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "update_net_speed" -> {
                refreshNetSpeed()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi_home

    override fun initView() {
        // Set to true on every view setup. The next onResume sees true, clears it and shows the
        // guide, so the guide appears once per view creation.
        PrefsStore.put("isFirst1", true)
        EventBus.getDefault().register(this)
        TopBarHelper.fitStatusBar(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        // First fetch of nearby networks; the list arrives in wifiCallback, which passes it to
        // updateNetworkList.
        WifiHelper.getCurrentWifi(context!!, wifiCallback)
        // The fragment itself is the status callback, which leads to onWifiStatus →
        // scheduleWifiRefresh → updateWifiInfo.
        wifiMonitor = WifiMonitor(requireContext(), LocationStateCallback(this), this)
        updateVersion()
        val viewModel = ViewModelProviders.of(this).get(WifiViewModel::class.java)
        viewModel.connectState().observe(this, Observer<WifiConnectState> { state ->
            // 连接状态变化时更新，连上 WiFi 时记录连接时间
            if (wifiConnected != state.isConnected) {
                wifiConnected = state.isConnected
                if (state.isConnected) {
                    ConnectRecorder.record(System.currentTimeMillis(), state.percent)
                }
            }
        })
        val paint: TextPaint = requireView().findViewById<AppCompatTextView>(R.id.tv_ba).paint
        // ORs the underline flag into the existing paint flags so that flags already set stay in
        // place.
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        ViewClicks.bindClick(requireView().findViewById<AppCompatTextView>(R.id.tv_ba), object : ViewClicks.OnClick {
            override fun onClick() {
                ActivityLauncher.openUrl(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        })
        ViewClicks.bindClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : ViewClicks.OnClick {
            override fun onClick() {
                ScanPermissionCallback(this@WifiHomeFragment).onAction()
            }
        })
        ViewClicks.bindClick(requireView().findViewById<AppCompatImageView>(R.id.iv_cdjl), object : ViewClicks.OnClick {
            override fun onClick() {
                SecondActivityCallback(this@WifiHomeFragment).onAction()
            }
        })
        ViewClicks.bindClick(requireView().findViewById<ImageView>(R.id.im_fun_fcwjc), object : ViewClicks.OnClick {
            override fun onClick() {
            }
        })
        ViewClicks.bindClick(requireView().findViewById<ImageView>(R.id.im_fun_aqjc), object : ViewClicks.OnClick {
            override fun onClick() {
            }
        })
        ViewClicks.bindClick(requireView().findViewById<AppCompatImageView>(R.id.im_fun_wflj), object : ViewClicks.OnClick {
            override fun onClick() {
            }
        })
        ViewClicks.bindClick(requireView().findViewById<AppCompatImageView>(R.id.im_fun_wlcs), object : ViewClicks.OnClick {
            override fun onClick() {
                // Only shows the spinner; it is dismissed by the next updateWifiInfo or
                // updateNetworkList.
                showLoadingDialog()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).onRefresh {
            // Pull to refresh runs the same check as onResume and returning from location
            // settings.
            checkWifiStatus()
        }
        ViewClicks.bindClick(requireView().findViewById<AppCompatImageView>(R.id.ctl_wfmm), object : ViewClicks.OnClick {
            override fun onClick() {
                FirstActivityCallback(this@WifiHomeFragment).onAction()
            }
        })
    }

    // 检查应用是否有更新版本
    fun updateVersion() {
            // The request is built before the coroutine starts, while the fragment is still
            // attached, because getChannel needs requireActivity().
            val versionRequest: VersionRequest = VersionRequest().apply {
                appSource = "mywf"
                channelName = ChannelUtil.getChannel(requireActivity())
                configKey = "version_message_info"
            }
            // The network call runs on the IO dispatcher; the only work done on the main thread is
            // creating and showing the dialog.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val apiResp = ApiClient(1).service().getVersion(versionRequest)
                    // Each guard ends the check without a dialog: a non-200 code, null data, an
                    // empty configValue, a status other than 1, or a missing versionId.
                    if (apiResp.code != 200) return@launch
                    val item: ConfigData? = apiResp.data
                    if (item == null) return@launch
                    if (item.configValue.isNullOrEmpty()) return@launch
                    // configValue holds JSON, which Gson parses into VersionInfo.
                    val info: VersionInfo? = Gson().fromJson(
                        item.configValue,
                        VersionInfo::class.java
                    )
                    if (item.status != 1) {
                        return@launch
                    }
                    if (info == null || info.versionId == null) {
                        return@launch
                    }
                    // 比较版本大小
                    val needUpdate: Boolean =
                        VersionComparator.isNewer(AppInfo.versionName(), info.versionId!!)

                    if (!needUpdate) {
                        return@launch
                    }
                    // 弹窗需在主线程创建和显示
                    withContext(Dispatchers.Main) {
                        updateDialog = UpdateDialog(
                            requireActivity(),
                            info.versionId,     // 版本ID
                            info.versionBody,  // 内容
                            info.downloadUrl, // 下载地址
                            info.mustUpdate  //是否强更
                        )
                        updateDialog!!.show()
                    }
                } catch (e: Exception) {
                }
            }
    }

    /*
     * wifi listener 回调
     */
    private val wifiCallback = object : WifiStateListener {
        override fun onWifiList(list: List<WifiItem>) {
            updateNetworkList(list)
        }
    }

    /**
     * 检查当前 WiFi 状态
     */
    private fun checkWifiStatus() {
        // Same call as in initView; the result again arrives through wifiCallback.
        WifiHelper.getCurrentWifi(context!!, wifiCallback)

    }

    fun refreshNetSpeed() {
    }

    private fun updateWifiInfo(wifiInfo: WifiInfo) {
        // Skips the whole redraw, including dismissing the loading dialog, while WiFi is marked as
        // unavailable.
        if (!wifiAvailable) {
            return
        }
        loadingDialog?.dismiss()
        // Both branches show only tv_wifi_bt_2 and point it at the system WiFi settings; only its
        // label differs between connected and not connected.
        if (wifiInfo.isConnected()) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name).setText(wifiInfo.ssid())
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
                .setText("WiFi已连接")
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).setText("更换WiFi")
            ViewClicks.bindClick(requireView().findViewById<TextView>(R.id.tv_wifi_bt_2), object : ViewClicks.OnClick {
                override fun onClick() {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            })
            requireView().findViewById<TextView>(R.id.tv_wifi_bt).visibility =
                View.GONE

            requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
                .setBackgroundResource(R.mipmap.bg_wifi_card)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name)
                .setText("请选择一个WiFi连接")
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
                .setText("WiFi未连接")
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_wifi_bt).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).setText("立即连接")

            requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
                .setBackgroundResource(R.mipmap.bg_wifi_card)

            ViewClicks.bindClick(requireView().findViewById<TextView>(R.id.tv_wifi_bt_2), object : ViewClicks.OnClick {
                override fun onClick() {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            })
        }

        // Runs after either branch, so its text, background and buttons replace theirs. For
        // example, a connected network with location off still shows the location prompt and only
        // the tv_wifi_bt button.
        if (!locationEnabled) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
                .setText("定位未开启")
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name)
                .setText("需要获取您的定位权限")
            requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
                .setBackgroundResource(R.mipmap.bg_wifi_card_warn)
            requireView().findViewById<TextView>(R.id.tv_wifi_bt)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_1)
                .setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_wifi_bt_2)
                .setVisibility(View.GONE)

            // Uses request code 1000 so that onActivityResult rechecks WiFi when the user comes
            // back from location settings.
            requireView().findViewById<TextView>(R.id.tv_wifi_bt)
                .setOnClickListener {
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000)
                }

        }
    }

    override fun onResume() {
        super.onResume()
        checkWifiStatus()

        // The guide is shown only while "isFirst1" is true, and the flag is cleared before showing
        // it.
        if (!PrefsStore.getBoolean("isFirst1")) {
        } else {
            PrefsStore.put("isFirst1", false)
            requireActivity().showWifiGuide(requireView().findViewById<FrameLayout>(R.id.fl_container))
        }
    }

    /**
     * 延迟 500ms 后刷新 WiFi 信息
     */
    fun scheduleWifiRefresh() {
        // WifiInfoProvider.currentInfo() is read when the post runs, not when it is scheduled, so
        // the card reflects the state 500 ms after the report.
        handler.postDelayed({
            // 刷新 wifi off on 的状态
            updateWifiInfo(WifiInfoProvider.currentInfo())
        }, 500)
    }

    /**
     * wifi connect 连接状态
     */
    override fun onWifiStatus(status: String) {
        Log.e("wifi connect status = ", status)
        // Every status report posts its own delayed refresh; several quick reports each lead to a
        // redraw.
        scheduleWifiRefresh()
    }

    /**
     *   WiFi 已关闭时的界面
     */
    fun showWifiDisconnectedUi() {

        requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
            .setText("WiFi已关闭")
        requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name)
            .setText("请打开WiFi开关，\n获取更多免费WiFi")
        requireView().findViewById<ConstraintLayout>(R.id.cl_wifi_top)
            .setBackgroundResource(R.mipmap.bg_wifi_card_warn)

        // In the WiFi-off layout, tv_wifi_bt_1 is the only visible button.
        requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_wifi_bt).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility =
            View.GONE


        ViewClicks.bindClick(requireView().findViewById<TextView>(R.id.tv_wifi_bt_1), object : ViewClicks.OnClick {
            override fun onClick() {
                showPermissionDialog()
                // 引导用户去系统设置页打开 WiFi
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                // Request code 1001 is not handled in onActivityResult; the recheck happens in
                // onResume.
                startActivityForResult(intent, 1001)
            }
        })
    }

    private fun updateNetworkList(wifiList: List<WifiItem>) {
        // All three action buttons are hidden first, so the list view never shows a leftover
        // button from updateWifiInfo or showWifiDisconnectedUi.
        loadingDialog?.dismiss()
        requireView().findViewById<TextView>(R.id.tv_wifi_bt)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wifi_bt_1).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tv_wifi_bt_2).visibility =
            View.GONE
        // If several entries report connected, the first one in list order wins.
        val connected = wifiList.firstOrNull { it.isConnected() }  // 有取第一个，没有为 null
        // A connected entry with a null or empty ssid falls through to the not-connected text, and
        // the placeholder name is stored.
        if (connected != null && !connected.ssid.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name)
                .setText(connected.ssid.toString())

            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
                .setText("WiFi已连接")

            // WifiInfoManager keeps the last known name for other screens. It is overwritten on
            // every list update, including with the placeholder when nothing is connected.
            WifiInfoManager.getInstance().setWifiName(connected.ssid)

            return;
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_name)
                .setText("WiFi未连接")

            requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_status)
                .setText("WiFi未连接")
            WifiInfoManager.getInstance().setWifiName("未知")

        }
    }

    fun setLocationEnabled(b: Boolean) {
        locationEnabled = b
    }

    /**
     * 显示加载弹窗
     */
    private fun showLoadingDialog() {
        // Creates the dialog once, then shows it only if it is not already showing, so repeated
        // taps do not stack windows.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity(), R.style.LoadingDialog)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    /**
     * 设置 WiFi 是否可用
     */
    fun setWifiAvailable(wifiEnabled: Boolean) {
        wifiAvailable = wifiEnabled
    }

    /**
     * 显示权限申请对话框
     */
    private fun showPermissionDialog() {
        // Confirming in the dialog reruns checkWifiStatus, so the card refreshes once the user has
        // acted.
        PermissionDialog(
            context,
            object : ConfirmCallback {
                override fun onConfirm() {
                    checkWifiStatus()
                }
            }
        )
    }

    /**
     * Gives callers that hold the fragment access to its private refresh, loading and list
     * methods.
     */
    companion object {
        /** Rechecks the WiFi status, e.g. once location is granted again. */
        fun wifiConnected(fragment: WifiHomeFragment) = fragment.checkWifiStatus()

        /**
         * Shows the same reused loading dialog as the speed-test button.
         */
        fun displayLoading(fragment: WifiHomeFragment) = fragment.showLoadingDialog()

        /** Shows a new WiFi list on the card. */
        fun setWifiList(fragment: WifiHomeFragment, list: List<WifiItem>) = fragment.updateNetworkList(list)
    }
}

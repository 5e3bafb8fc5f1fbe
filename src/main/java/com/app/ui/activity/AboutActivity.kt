/*
 * Builds the about and settings screen: setupViews binds each row to one action, such as an
 * analytics event plus navigation, an agreement page, an update check, account cancellation,
 * agreement revocation or a privacy toggle. The update check is split in two. A row click sends a
 * VersionRequest through viewModel.fetchConfig, and checkUpdate observes configLiveData to choose
 * between an UpdateDialog and an "already latest" toast. Cancellation takes two confirmations,
 * userDeleteDialog and then cancelDialog. Both it and revocation end by posting exitRunnable on
 * exitHandler 3000 ms later, which clears the agreement flag and finishes every activity held by
 * AppManager.
 */
package com.app.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.app.ui.base.BaseActivity
import com.core.model.ConfigData
import com.core.model.VersionInfo
import com.viewmodel.about.AboutViewModel
import com.umeng.analytics.MobclickAgent
import com.core.model.VersionRequest
import com.yn.wifi.mianyun.R

import core.dialog.common.RevokeDialog
import app.dialog.core.UpdateDialog
import core.dialog.common.UserDeleteDialog
import core.ext.common.runWithCheck
import core.ext.common.showBanner
import core.privacy.common.AgreementState
import core.privacy.common.PrivacySettings
import core.util.common.AppManager
import app.util.core.ChannelUtil
import app.util.core.PrefsStore
import app.util.core.TopBarHelper
import app.util.core.ToastUtil
import app.util.core.VersionComparator
import app.util.core.AppInfo
import app.util.core.ViewClicks
import core.web.common.launch.ActivityLauncher

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 关于/设置页面，包含隐私协议、更新检查、注销等功能。
 */
class AboutActivity : BaseActivity<AboutViewModel>() {

    /**
     * Each dialog field is created the first time its row is used and reused after that, except
     * updateDialog, which is rebuilt whenever a newer version is found.
     */
    private var updateDialog: UpdateDialog? = null
    private var userDeleteDialog: UserDeleteDialog? = null
    private var revokeDialog: RevokeDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // This only empties destroyHandler's queue; exitHandler is a separate Handler with its own
        // queued work.
        destroyHandler.removeCallbacksAndMessages(null)
    }

    override fun initBackListener() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun createViewModel(): AboutViewModel = getViewModel()

    override fun setupViews(savedInstanceState: Bundle?) {
        // Both flags are written as true on every setupViews call, whatever they held before.
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst1", true)

        TopBarHelper.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_pro_top))

        showBanner(findViewById<FrameLayout>(R.id.fl_g_a))

        // Prefixes the version name, so a versionName of 1.2.0 displays as "V 1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V " + AppInfo.versionName()

        // 关于我们
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_about), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    MobclickAgent.onEvent(this@AboutActivity, "gywm")
                    startActivity<AboutUsActivity>()
                }
            }
        })

        // 隐私政策
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_ys), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    ActivityLauncher.showAgreement(this@AboutActivity, "privacy_agreement", "隐私政策")
                }
            }
        })

        // 用户协议
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_user), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    ActivityLauncher.showAgreement(this@AboutActivity, "user_agreement", "用户协议")
                }
            }
        })

        // 意见反馈
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_fb), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    MobclickAgent.onEvent(this@AboutActivity, "yjfk")
                    startActivity<FeedbackActivity>()
                }
            }
        })

        // 检查更新
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_update), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    MobclickAgent.onEvent(this@AboutActivity, "jcgx")
                    // A fresh request is built on each click, with a fixed source, the current
                    // channel and the config key to look up; the reply reaches the observer
                    // registered in checkUpdate.
                    val request = VersionRequest()
                    request.appSource = "mywf"
                    request.channelName = ChannelUtil.getChannel(this@AboutActivity)
                    request.configKey = "version_message_info"
                    viewModel.fetchConfig(request)
                }
            }
        })

        // 第三方SDK列表
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    ActivityLauncher.showAgreement(this@AboutActivity, "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })

        // 个人信息收集清单
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    ActivityLauncher.showAgreement(this@AboutActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })

        // 注销（vivo渠道隐藏）
        val channel = ChannelUtil.getChannel(this)
        // For channels whose name contains this substring, the cancellation row is hidden, but its
        // click binding below is still installed.
        if (channel.contains("vivo")) {
            findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
        }
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_delete), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    if (userDeleteDialog == null) {
                        userDeleteDialog = UserDeleteDialog(this@AboutActivity, 0)
                    }
                    // The callback is set again before every show, so a reused dialog always
                    // forwards its confirmation to showCancelDialog.
                    userDeleteDialog!!.apply {
                        setCallback(object : UserDeleteDialog.Callback {
                            override fun onConfirm() {
                                showCancelDialog()
                            }
                        })
                        show()
                    }
                }
            }
        })

        // 撤销协议
        ViewClicks.bindClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runWithCheck {
                    if (revokeDialog == null) {
                        revokeDialog = RevokeDialog(this@AboutActivity)
                    }
                    revokeDialog!!.apply {
                        setCallback(object : RevokeDialog.Callback {
                            override fun onConfirm() {
                                Toast.makeText(this@AboutActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                                // The exit is delayed so the toast can be seen before all
                                // activities are finished.
                                exitHandler.postDelayed(exitRunnable, 3000)
                            }
                        })
                        show()
                    }
                }
            }
        })

        // 设置开关
        val cbSwitch = findViewById<CheckBox>(R.id.cb_switch)
        // The stored value is applied before the listener is attached, so this initial assignment
        // does not write the setting back through setEnabled.
        cbSwitch.isChecked = PrivacySettings.getInstance().isEnabled()
        cbSwitch.setOnCheckedChangeListener { _, isChecked ->
            runWithCheck {
                // Every user toggle persists the new state immediately; there is no separate save
                // step.
                PrivacySettings.getInstance().setEnabled(isChecked)
            }
        }

        // 备案号
        findViewById<AppCompatTextView>(R.id.tv_ba).let { tv ->
            tv.paint.flags = tv.paint.flags or Paint.UNDERLINE_TEXT_FLAG
            // The underline set above marks the record number as a link, and a tap opens the
            // public record-query page in the in-app browser.
            ViewClicks.bindClick(tv, object : ViewClicks.ActivityLaunchCallback {
                override fun onAction() {
                    runWithCheck {
                        ActivityLauncher.openUrl(
                            this@AboutActivity,
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案"
                        )
                    }
                }
            })
        }
    }

    /**
     * This is the second step of cancellation and is kept apart from userDeleteDialog, so each
     * step keeps its own instance and callback.
     */
    private var cancelDialog: UserDeleteDialog? = null

    /**
     * Called only from userDeleteDialog's confirmation. Confirming here shows a toast and
     * schedules the same delayed exit as revocation.
     */
    fun showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = UserDeleteDialog(this, 1)
        }
        cancelDialog!!.apply {
            setCallback(object : UserDeleteDialog.Callback {
                override fun onConfirm() {
                    Toast.makeText(this@AboutActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    exitHandler.postDelayed(exitRunnable, 3000)
                }
            })
            show()
        }
    }

    /**
     * Turns config results into the update decision. Only status 1 with a parsed versionId can
     * lead to a dialog, and any status other than 1 gives the "already latest" toast.
     */
    override fun checkUpdate() {
        // The observer is bound to this activity's lifecycle, so LiveData stops delivering to it
        // once the activity is destroyed.
        viewModel?.let { vm ->
            vm.configLiveData().observe(this, object : Observer<ConfigData> {
                override fun onChanged(configData: ConfigData) {
                    // Parsing runs before the status check. Gson returns null for a null
                    // configValue, and the null check below then skips everything, so status 1
                    // with no usable versionId shows neither a dialog nor a toast.
                    val versionInfo = Gson().fromJson(configData.configValue, VersionInfo::class.java)
                    if (configData.status == 1) {
                        if (versionInfo != null && versionInfo.versionId != null) {
                            val current = AppInfo.versionName()
                            // A dialog is shown only when isNewer(current, remote) returns true;
                            // in every other case the user is told they already have the latest
                            // version.
                            if (VersionComparator.isNewer(current, versionInfo.versionId!!)) {
                                // The remote version, description, download link and must-update
                                // flag are passed straight from the parsed config.
                                updateDialog = UpdateDialog(
                                    this@AboutActivity,
                                    versionInfo.versionId!!,
                                    versionInfo.versionBody!!,
                                    versionInfo.downloadUrl!!,
                                    versionInfo.mustUpdate!!
                                )
                                updateDialog!!.show()
                            } else {
                                ToastUtil.show("您已是最新版本")
                            }
                        }
                    } else {
                        ToastUtil.show("您已是最新版本")
                    }
                }
            })
        }
    }

    /**
     * Both handlers post to the main looper, so the exit work runs on the UI thread.
     */
    private val destroyHandler = Handler(Looper.getMainLooper())
    private var exitHandler = Handler(Looper.getMainLooper())
    /**
     * This runs 3000 ms after either confirmation and signs the user out of the agreement before
     * closing every activity.
     */
    private val exitRunnable = Runnable {
        // Removes other pending posts on exitHandler. For example, if revocation and cancellation
        // were both confirmed, two runnables would be queued, but the first run clears the second,
        // so finishAll runs once.
        exitHandler.removeCallbacksAndMessages(null)
        // The agreement flag is reset before the activities close, so the next launch sees the
        // agreement as not yet accepted.
        AgreementState.setAgreed(false)
        AppManager.getInstance().finishAll()
    }
}

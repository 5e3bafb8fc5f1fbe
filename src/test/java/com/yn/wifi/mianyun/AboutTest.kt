/*
 * Robolectric tests for the About page and the screens it opens. Each test builds real activities,
 * clicks views, and checks the started intents, toasts, dialogs, prefs and WebView loads. Helpers
 * inherited from AppTest (click, idle, advance, lastToast, useServer, useConfigAnswer) are used
 * throughout. waitFor polls because feedback and config answers arrive asynchronously.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.dialog.core.UpdateDialog
import app.net.core.ApiClient
import app.util.core.PrefsStore
import com.app.ui.activity.AboutActivity
import com.app.ui.activity.AboutUsActivity
import com.app.ui.activity.FeedbackActivity
import core.dialog.common.RevokeDialog
import core.dialog.common.UserDeleteDialog
import core.web.common.launch.AgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AboutTest : AppTest() {
    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready.
     */
    private fun open() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun clickOpens(activity: Activity, id: Int): Intent {
        click(activity, id)
        // Each call takes the next queued started intent, so every click is checked against its
        // own intent.
        return shadowOf(activity).nextStartedActivity
    }

    private fun waitFor(done: () -> Boolean) {
        // Gives up after 5000 ms of wall time; a condition still false then fails the assertions
        // that follow instead of hanging.
        val end = System.currentTimeMillis() + 5000
        // Idling 50 ms between checks lets posted main-looper work run before done is asked again.
        while (!done() && System.currentTimeMillis() < end) idle(50)
    }

    /**
     * Clicks bt_confirm on whichever dialog was shown most recently.
     */
    private fun confirmLatestDialog() = click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm))

    private fun title(dialog: android.app.Dialog) = dialog.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun versionAboutUsAgreementsAndFilingOpenTheirPages() {
        val activity = open()
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(AboutUsActivity::class.java.name, clickOpens(activity, R.id.rl_about).component!!.className)
        // Maps each row id to the agreement key and the title its page must receive.
        val rows = mapOf(R.id.rl_ys to ("privacy_agreement" to "隐私政策"), R.id.rl_user to ("user_agreement" to "用户协议"),
            R.id.rl_sdk to ("sdk_list_agreement" to "第三方SDK列表"),
            R.id.rl_detailed to ("detailed_list_agreement" to "收集个人信息明示清单"))
        for ((id, page) in rows) {
            val intent = clickOpens(activity, id)
            assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
            // The expected URL is built as in ActivityLauncher.showAgreement: the base URL, then
            // "agreement/", then the key.
            assertEquals(ApiClient.baseUrl() + "agreement/" + page.first, intent.getStringExtra(AgreementActivity.EXTRA_URL))
            assertEquals(page.second, intent.getStringExtra(AgreementActivity.EXTRA_TITLE))
        }
        val filing = clickOpens(activity, R.id.tv_ba)
        // The filing intent is actually opened, so the test checks the title shown and the URL the
        // WebView really loaded.
        val page = Robolectric.buildActivity(AgreementActivity::class.java, filing).setup().get()
        assertEquals("备案", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery",
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    private fun feedbackPage(): FeedbackActivity {
        // Goes through the About row, so the intent that opens feedback is checked as well.
        val intent = clickOpens(open(), R.id.rl_fb)
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    private fun send(page: FeedbackActivity, text: String) {
        page.findViewById<EditText>(R.id.et_content).setText(text)
        click(page, R.id.tv_submit)
        // Waits for any toast, because a real send answers asynchronously.
        waitFor { lastToast() != null }
    }

    @Test
    fun feedbackIsStoredByTheServer() {
        // With useServer, the sent text is expected in the stub store file checked below.
        useServer()
        // nanoTime makes the text unique, so contains() can only match this run's send.
        val text = "信号太弱 " + System.nanoTime()
        val page = feedbackPage()
        send(page, text)
        assertEquals("提交成功", lastToast())
        assertTrue(File("target/stub-store/feedback.jsonl").readText().contains(text))
        assertTrue(page.isFinishing)
    }

    @Test
    fun feedbackRefusesEmptyTextAndReportsAFailedSend() {
        val page = feedbackPage()
        // Spaces only: trimmed to empty, so nothing is sent.
        send(page, "  ")
        assertEquals("请输入反馈内容", lastToast())
        // Clears the recorded toast, so the next waitFor waits for a new one.
        ShadowToast.reset()
        // Without useServer this send is expected to fail, and the page must stay open.
        send(page, "hello")
        assertEquals("提交失败，请稍后重试", lastToast())
        assertFalse(page.isFinishing)
    }

    @Test
    fun aNewerVersionOpensTheUpdateDialog() {
        useConfigAnswer(versionConfig(1, "9.0.0"))
        click(open(), R.id.rl_update)
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertTrue(dialog.isShowing)
        // The dialog puts the version straight after "V", while the About label has a space.
        assertEquals("发现新版本 V9.0.0", title(dialog))
    }

    @Test
    fun aDisabledOlderOrEqualVersionIsUpToDate() {
        val activity = open()
        // The three configs cover a disabled one (0), an older version (0.9.9) and an equal one
        // (1.0.0); each must give the up-to-date toast.
        for (config in listOf(versionConfig(0, "9.0.0"), versionConfig(1, "0.9.9"), versionConfig(1, "1.0.0"))) {
            ShadowToast.reset()
            useConfigAnswer(config)
            click(activity, R.id.rl_update)
            waitFor { lastToast() != null }
            assertEquals("您已是最新版本", lastToast())
        }
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * Checks both sides of the 3 s delay. At 2900 ms the flag is still set and nothing is
     * finishing; 100 ms later the flag is cleared and every listed activity is finishing.
     */
    private fun exitsThreeSecondsLater(activities: List<Activity>, toast: String) {
        assertEquals(toast, lastToast())
        advance(2900)
        assertTrue(PrefsStore.getBoolean("agreement_agreed"))
        assertFalse(activities.any { it.isFinishing })
        advance(100)
        assertFalse(PrefsStore.getBoolean("agreement_agreed"))
        assertTrue(activities.all { it.isFinishing })
    }

    @Test
    fun deleteAsksTwiceThenClearsTheAgreementAndClosesAll() {
        PrefsStore.put("agreement_agreed", true)
        val activity = open()
        // A second, unrelated activity shows that the exit closes every activity, not only the
        // About page.
        val other = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        click(activity, R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog() as UserDeleteDialog
        assertEquals("注销账号", title(first))
        // Cancelling the first step must close it without any toast.
        click(first.findViewById<View>(R.id.bt_cancel))
        assertFalse(first.isShowing)
        assertNull(lastToast())

        click(activity, R.id.rl_delete)
        confirmLatestDialog()
        val second = ShadowDialog.getLatestDialog() as UserDeleteDialog
        // The final step must be a new dialog instance, with the first one closed.
        assertTrue(second !== first && second.isShowing && !first.isShowing)
        assertEquals("确认注销", title(second))
        confirmLatestDialog()
        exitsThreeSecondsLater(listOf(activity, other), "已注销，3s后将自动退出应用")
    }

    @Test
    fun revokeAsksOnceThenExitsTheSameWay() {
        PrefsStore.put("agreement_agreed", true)
        val activity = open()
        click(activity, R.id.rl_delete_user)
        // Revoke has a single confirm step, unlike delete.
        assertTrue(ShadowDialog.getLatestDialog() is RevokeDialog)
        confirmLatestDialog()
        exitsThreeSecondsLater(listOf(activity), "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun vivoHidesDeleteAndThePrivacySwitchSurvivesARestart() {
        val first = open()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.rl_delete).visibility)
        val switch = first.findViewById<CheckBox>(R.id.cb_switch)
        assertFalse(switch.isChecked)
        // Turns the switch on on the first page.
        click(switch)
        // Changes the CHANNEL meta-data in the shadow package info, so pages opened afterwards
        // read the new value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("CHANNEL", "vivo")
        val second = open()
        // With this channel value, the delete row is hidden.
        assertEquals(View.GONE, second.findViewById<View>(R.id.rl_delete).visibility)
        // The switch state set on the first page carries over to a new activity.
        assertTrue(second.findViewById<CheckBox>(R.id.cb_switch).isChecked)
        click(second, R.id.cb_switch)
        // Turning it off on the second page is likewise seen by a third page.
        assertFalse(open().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }
}

/*
 * Drives the password screens under Robolectric: the list, the edit screen it starts for a result,
 * and the JSON list both keep in PrefsStore under "password_list". Helpers open the edit screen
 * for a password_id (-1 for a new entry), type into its three fields, seed the store and read it
 * back with Gson. Tests act only through clicks, then check toasts, started intents, the clipboard
 * and the stored list.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.core.PrefsStore
import com.data.bean.PasswordInfo
import com.google.gson.Gson
import com.solmelin.utysidj.password.PasswordEditActivity
import com.solmelin.utysidj.password.PasswordListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PasswordTest : AppTest() {
    /**
     * Measures and lays out the RecyclerView at 1280 by 1280 so its first row is bound now, then
     * returns that row; on an empty list the row holds the empty-state text.
     */
    private fun row(activity: Activity): ViewGroup {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val size = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        recycler.measure(size, size)
        recycler.layout(0, 0, 1280, 1280)
        return recycler.getChildAt(0) as ViewGroup
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun edit(intent: Intent) = Robolectric.buildActivity(PasswordEditActivity::class.java, intent).setup().get()

    private fun edit(id: Int) = edit(Intent(app, PasswordEditActivity::class.java).putExtra("password_id", id))

    /**
     * zip stops at the shorter list, so fewer values fill only the first fields, in the order
     * remarks, name, password, and leave the rest unchanged.
     */
    private fun fill(activity: Activity, vararg values: String) =
        listOf(R.id.et_remarks, R.id.et_name, R.id.et_password).zip(values).forEach { (id, value) -> activity.findViewById<EditText>(id).setText(value) }

    /**
     * Overwrites the store with one type-2 entry per id, its texts built from the id: id 30 gets
     * r30, n30 and p30.
     */
    private fun store(ids: List<Int>) = PrefsStore.put("password_list",
        Gson().toJson(ids.map { PasswordInfo().apply { id = it; remarks = "r$it"; name = "n$it"; password = "p$it"; type = 2 } }))

    private fun stored() = Gson().fromJson(PrefsStore.getString("password_list"), Array<PasswordInfo>::class.java).toList()

    @Test
    fun addListCopyEditAndDeleteThroughTheList() {
        val list = Robolectric.buildActivity(PasswordListActivity::class.java).setup().get()
        idle(50)
        assertEquals("暂无WiFi密码", (row(list).getChildAt(0) as TextView).text.toString())

        click(list, R.id.tv_password_add)
        // Add starts the edit screen for a result, with request code 999 and password_id -1.
        val request = shadowOf(list).nextStartedActivityForResult
        assertEquals(999, request.requestCode)
        assertEquals(PasswordEditActivity::class.java.name, request.intent.component!!.className)
        assertEquals(-1, request.intent.getIntExtra("password_id", 0))
        val add = edit(request.intent)
        fill(add, "Home", "HomeNet", "secret1")
        click(add, R.id.iv_type_jt)
        click(add, R.id.tv_add_password)
        assertEquals("保存成功", lastToast())
        assertTrue(add.isFinishing)
        // The result is cancelled and carries no data, yet the list is expected to show the new
        // entry, so it rereads the store whatever the result.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle(50)

        val row = row(list)
        assertEquals(listOf("Home", "HomeNet", "secret1"), listOf(R.id.tv_remarks, R.id.tv_name, R.id.tv_password).map { text(row, it) })
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        for ((id, copied) in listOf(R.id.iv_wifi_copy to "HomeNet", R.id.iv_password_copy to "secret1")) {
            click(row.findViewById<View>(id))
            assertEquals(copied, clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals("复制成功", lastToast())
        }

        // Edit passes this entry's id; the first entry added to an empty store gets id 1.
        click(row.findViewById<View>(R.id.tv_ce1))
        assertEquals(1, shadowOf(list).nextStartedActivityForResult.intent.getIntExtra("password_id", 0))

        click(row.findViewById<View>(R.id.tv_ce))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(text(dialog.window!!.decorView, R.id.tv_content).contains("HomeNet"))
        click(dialog.findViewById<View>(R.id.bt_confirm))
        assertEquals(emptyList<PasswordInfo>(), stored())
        assertEquals("暂无WiFi密码", (row(list).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun savingChecksEachFieldInOrder() {
        val activity = edit(-1)
        val toasts = mutableListOf<String?>()
        // Each round fills one more field and saves with no location picked, so each save is
        // refused naming the first missing item: round 2 fills remarks and name and gets the
        // password prompt.
        for (step in 0..3) {
            fill(activity, *arrayOf("Office", "OfficeNet", "pw").take(step).toTypedArray())
            click(activity, R.id.tv_add_password)
            toasts += lastToast()
        }
        assertEquals(listOf("请输入备注", "请输入wifi名称", "请输入wifi密码", "请选择wifi地点"), toasts)
        assertEquals(null, PrefsStore.getString("password_list"))
    }

    @Test
    fun newIdsAreMaxPlusOneAndTheCapOnlyStopsAdding() {
        // A new id is the largest stored id plus one: ids 1, 4, 2 give 5, not 4, and an empty
        // store gives 1; iv_type_qt is stored as type 3.
        for ((ids, expected) in listOf(listOf(1, 4, 2) to 5, emptyList<Int>() to 1)) {
            store(ids)
            val add = edit(-1)
            fill(add, "New", "NewNet", "pw")
            click(add, R.id.iv_type_qt)
            click(add, R.id.tv_add_password)
            assertEquals(listOf(expected, 3), stored().last().let { listOf(it.id, it.type) })
        }

        store((1..30).toList())
        val full = edit(-1)
        fill(full, "New", "NewNet", "pw")
        click(full, R.id.iv_type_gs)
        click(full, R.id.tv_add_password)
        assertEquals("最多添加30个", lastToast())
        assertFalse(full.isFinishing)
        assertEquals(30, stored().size)

        // At the cap, editing still saves: only remarks and name change, password p30 and type 2
        // are kept, and the entry keeps its place in the order 1 to 30.
        val last = edit(30)
        assertEquals("n30", text(last.window.decorView, R.id.et_name))
        fill(last, "Changed", "ChangedNet")
        click(last, R.id.tv_add_password)
        assertEquals("保存成功", lastToast())
        assertTrue(last.isFinishing)
        val saved = stored()
        assertEquals(listOf(30, "Changed", "ChangedNet", "p30", 2), saved[29].let { listOf(it.id, it.remarks, it.name, it.password, it.type) })
        assertEquals((1..30).toList(), saved.map { it.id })
    }
}

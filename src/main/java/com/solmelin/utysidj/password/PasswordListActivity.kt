/*
 * Shows the entries stored as a JSON list of PasswordInfo in PrefsStore under "password_list", and
 * lets the user add, edit, delete or copy them. initView builds the RecyclerView and adapter,
 * wires the item-child clicks and loads the list. loadPasswords re-reads the stored JSON and
 * replaces the adapter's data. Deleting rewrites the stored JSON and reloads; adding and editing
 * open PasswordEditActivity with request code 999, and onActivityResult reloads when it returns.
 * Every action except back runs through runIfLoggedIn, and the "isFirst2" flag limits the banner
 * to one showing after each view setup.
 */
package com.solmelin.utysidj.password

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.core.PrefsStore
import app.util.core.TopBarHelper
import app.util.core.ViewClicks
import com.data.bean.PasswordInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.ui.adapter.PasswordAdapter
import com.widget.dialog.NameDialog
import com.app.ui.base.BaseActivity2
import com.wifihelper.util.runIfLoggedIn
import core.ext.common.showBanner
import com.yn.wifi.mianyun.R
import org.jetbrains.anko.startActivityForResult

class PasswordListActivity : BaseActivity2() {

    /**
     * Created in initView; loadPasswords and removePassword use !! on it, so they must only run
     * after initView.
     */
    private var adapter: PasswordAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code used when opening the edit screen
        if (requestCode == 999) {
            loadPasswords()
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is only loaded on the first resume after the view was set up
        if (PrefsStore.getBoolean("isFirst2")){
            PrefsStore.put("isFirst2",false)
            showBanner(findViewById<FrameLayout>(R.id.fl_a_container))
        }

    }

    /**
     * Replaces the adapter's whole list with the stored one. A missing or empty string, or an
     * empty JSON array, all give an empty list, which brings up the empty_layout view.
     */
    private fun loadPasswords() {
        val passwordListJson = PrefsStore.getString("password_list")
        if (!passwordListJson.isNullOrEmpty()) {
            val type = object : TypeToken<List<PasswordInfo>>() {}.type
            val passwordList = Gson().fromJson<List<PasswordInfo>>(passwordListJson, type)
            if (passwordList.isNotEmpty()) {
                adapter!!.setList(passwordList)
            } else {
                adapter!!.setList(arrayListOf())
            }
        } else {
            adapter!!.setList(arrayListOf())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Set here so that the next onResume clears it and shows the banner once.
        PrefsStore.put("isFirst2",true)
        TopBarHelper.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager

        adapter = PasswordAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // This view is shown whenever the adapter's list is empty.
        adapter!!.setEmptyView(R.layout.empty_layout)

        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val passwordData = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.tv_ce -> {
                    runIfLoggedIn(this@PasswordListActivity) {
                        // The confirmation dialog shows the entry's name, so name must be non-null
                        // here or !! throws.
                        val confirmDeleteDialog = NameDialog(this@PasswordListActivity,passwordData.name!!)
                        confirmDeleteDialog.setOnConfirmListener(object  : NameDialog.ConfirmListener{
                            override fun onConfirmDelete() {
                                removePassword(passwordData)
                            }

                        })
                        confirmDeleteDialog.show()
                    }
                }
                R.id.tv_ce1 -> {
                    runIfLoggedIn(this@PasswordListActivity) {
                        // Editing passes the entry's id; the add button passes -1 to the same
                        // screen.
                        this@PasswordListActivity.startActivityForResult<PasswordEditActivity>(
                            999,
                            "password_id" to passwordData.id
                        )
                    }
                }
                R.id.iv_wifi_copy -> {
                    runIfLoggedIn(this@PasswordListActivity) {
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the entry's name; the next branch copies its password instead.
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", passwordData.name))
                        Toast.makeText(this@PasswordListActivity, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.iv_password_copy -> {
                    runIfLoggedIn(this@PasswordListActivity) {
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", passwordData.password))
                        Toast.makeText(this@PasswordListActivity, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // The add button opens the edit screen under request 999 with id -1, so the list reloads
        // when it returns.
        ViewClicks.bindClick(findViewById<TextView>(R.id.tv_password_add),object :
            ViewClicks.ActivityLaunchCallback {
            override fun onAction() {
                runIfLoggedIn(this@PasswordListActivity) {
                    this@PasswordListActivity.startActivityForResult<PasswordEditActivity>(
                        999,
                        "password_id" to -1
                    )
                }
            }

        })

        loadPasswords()
    }

    /**
     * Works on a fresh read of the stored list, not on the adapter's data. It removes the first
     * entry whose id matches, writes the JSON back and reloads. An id with no match writes the
     * list back unchanged.
     */
    private fun removePassword(passwordInfo: PasswordInfo) {
        val passwordListJson = PrefsStore.getString("password_list")
        val passwordList: MutableList<PasswordInfo> = Gson().fromJson(
            passwordListJson,
            object : TypeToken<List<PasswordInfo>>() {}.type
        )
        // Matched by id, so the result does not depend on how PasswordInfo defines equality.
        val stored = passwordList.find { it.id == passwordInfo.id }
        stored?.let {
            passwordList.remove(it)
        }
        PrefsStore.put(
            "password_list", Gson().toJson(passwordList)
        )
        // Refreshes the screen from the list just written.
        loadPasswords()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password_list
    }
}

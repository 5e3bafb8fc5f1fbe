/*
 * Creates a new password entry or edits a stored one, keeping all entries as one JSON array of
 * PasswordInfo under the "password_list" preference key. initView reads the "password_id" extra,
 * and when it is not -1, loadPassword fills the three text fields and the type selection from the
 * matching stored entry. Each of the four type icons sets selectedType to a code from 0 to 3 and
 * then refreshes the selection state. The save button runs savePassword, which validates the
 * input, updates the entry with the same id or appends a new one, writes the list back and closes
 * the screen.
 */
package com.solmelin.utysidj.password

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.app.ui.base.BaseActivity2
import com.data.bean.PasswordInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.yn.wifi.mianyun.R
import app.ads.core.AdManager
import app.util.core.PrefsStore
import app.util.core.TopBarHelper
import app.util.core.ToastUtil
import app.util.core.ViewClicks

class PasswordEditActivity : BaseActivity2() {

    /**
     * Id of the entry being edited, replaced in initView by the intent extra. savePassword
     * compares it with the stored ids to find the entry to update.
     */
    private var passwordId: Int? = 0
    /**
     * Chosen type code from 0 to 3, or -1 while none is chosen. It is set by the type taps or by
     * loadPassword, and savePassword refuses to save while it is still -1.
     */
    private var selectedType: Int? = -1

    override fun initLayout() {
        AdManager.loadAd(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst2", true)
        TopBarHelper.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // A missing extra yields -1, which skips loadPassword below and takes the new-entry path
        // in savePassword.
        passwordId = intent.getIntExtra("password_id", -1)

        ViewClicks.bindClick(findViewById<AppCompatTextView>(R.id.tv_add_password), object : ViewClicks.OnClick {
            override fun onClick() {
                // Saving happens only inside the callback handed to showInterstitial, so nothing
                // is validated or stored until AdManager invokes it.
                AdManager.showInterstitial(this@PasswordEditActivity) { savePassword() }
            }
        })

        ViewClicks.bindClick(findViewById<ImageView>(R.id.iv_type_gs), object : ViewClicks.OnClick {
            override fun onClick() {
                // Each type tap sets a fixed code: this one 0, and the three below 1, 2 and 3.
                // These match the comparisons in updateTypeSelection and loadPassword.
                AdManager.showClickAd(this@PasswordEditActivity) { selectedType = 0; updateTypeSelection() }
            }
        })
        ViewClicks.bindClick(findViewById<ImageView>(R.id.iv_type_jt), object : ViewClicks.OnClick {
            override fun onClick() {
                AdManager.showClickAd(this@PasswordEditActivity) { selectedType = 1; updateTypeSelection() }
            }
        })
        ViewClicks.bindClick(findViewById<ImageView>(R.id.iv_type_sc), object : ViewClicks.OnClick {
            override fun onClick() {
                AdManager.showClickAd(this@PasswordEditActivity) { selectedType = 2; updateTypeSelection() }
            }
        })
        ViewClicks.bindClick(findViewById<ImageView>(R.id.iv_type_qt), object : ViewClicks.OnClick {
            override fun onClick() {
                AdManager.showClickAd(this@PasswordEditActivity) { selectedType = 3; updateTypeSelection() }
            }
        })

        // An id of -1 means a new entry; otherwise the stored entry is loaded for editing
        if (passwordId != -1) {
            loadPassword()
        }
    }

    /**
     * Marks the icon and label of the chosen type as selected and clears the other pairs. With -1,
     * all eight views are cleared.
     */
    private fun updateTypeSelection() {
        findViewById<ImageView>(R.id.iv_type_gs).isSelected = (selectedType == 0)
        findViewById<TextView>(R.id.tv_type_gs).isSelected = (selectedType == 0)
        findViewById<ImageView>(R.id.iv_type_jt).isSelected = (selectedType == 1)
        findViewById<TextView>(R.id.tv_type_jt).isSelected = (selectedType == 1)
        findViewById<ImageView>(R.id.iv_type_sc).isSelected = (selectedType == 2)
        findViewById<TextView>(R.id.tv_type_sc).isSelected = (selectedType == 2)
        findViewById<ImageView>(R.id.iv_type_qt).isSelected = (selectedType == 3)
        findViewById<TextView>(R.id.tv_type_qt).isSelected = (selectedType == 3)
    }

    /**
     * Decodes the whole stored list and takes the first entry whose id equals passwordId. If the
     * preference is empty or no id matches, the form stays blank and selectedType stays -1.
     */
    private fun loadPassword() {
        val json = PrefsStore.getString("password_list")
        if (!json.isNullOrEmpty()) {
            val type = object : TypeToken<List<PasswordInfo>>() {}.type
            val list: List<PasswordInfo>? = Gson().fromJson(json, type)
            val target = list?.firstOrNull { it.id == passwordId }
            target?.let {
                findViewById<EditText>(R.id.et_remarks).setText(Editable.Factory.getInstance().newEditable(it.remarks))
                findViewById<EditText>(R.id.et_name).setText(Editable.Factory.getInstance().newEditable(it.name))
                findViewById<EditText>(R.id.et_password).setText(Editable.Factory.getInstance().newEditable(it.password))
                findViewById<ImageView>(R.id.iv_type_gs).isSelected = (it.type == 0)
                findViewById<TextView>(R.id.tv_type_gs).isSelected = (it.type == 0)
                findViewById<ImageView>(R.id.iv_type_jt).isSelected = (it.type == 1)
                findViewById<TextView>(R.id.tv_type_jt).isSelected = (it.type == 1)
                findViewById<ImageView>(R.id.iv_type_sc).isSelected = (it.type == 2)
                findViewById<TextView>(R.id.tv_type_sc).isSelected = (it.type == 2)
                findViewById<ImageView>(R.id.iv_type_qt).isSelected = (it.type == 3)
                findViewById<TextView>(R.id.tv_type_qt).isSelected = (it.type == 3)
                // Copies the stored type, so saving without another type tap keeps it and passes
                // the -1 check in savePassword.
                selectedType = it.type
            }
        }
    }

    private fun savePassword() {
        val remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        // Fields are checked in screen order: remarks, name, password, then type. The first
        // failing check shows its message and returns without touching storage.
        if (remarks.isEmpty()) {
            ToastUtil.show("请输入备注")
            return
        }
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isEmpty()) {
            ToastUtil.show("请输入wifi名称")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()) {
            ToastUtil.show("请输入wifi密码")
            return
        }
        if (selectedType == -1) {
            ToastUtil.show("请选择wifi地点")
            return
        }

        val newData = PasswordInfo().apply {
            this.remarks = remarks
            this.name = name
            this.password = password
            this.type = selectedType
        }

        // The list is read again at save time instead of reusing loadPassword's copy, so the
        // written list is the currently stored one plus this change.
        val json = PrefsStore.getString("password_list")
        if (!json.isNullOrEmpty()) {
            val type = object : TypeToken<List<PasswordInfo>>() {}.type
            val list = Gson().fromJson<Any>(json, type) as MutableList<PasswordInfo>
            val existingIndex = list.indexOfFirst { it.id == passwordId }
            if (existingIndex != -1) {
                // Updates the matched entry in place, so it keeps its id and its position in the
                // list.
                list[existingIndex].apply {
                    this.remarks = newData.remarks
                    this.name = newData.name
                    this.password = newData.password
                    this.type = newData.type
                }
                PrefsStore.put("password_list", Gson().toJson(list))
                ToastUtil.show("保存成功")
                finish()
            } else {
                // Only new entries are capped at 30; edits of existing entries skip this limit.
                if (list.size >= 30) {
                    ToastUtil.show("最多添加30个")
                    return
                }
                // The new id is one above the largest stored id. For example, ids 1, 4 and 2 give
                // 5, and gaps in the sequence are never reused.
                var maxId = 0
                for (bean in list) {
                    val currentId = bean.id!!
                    if (currentId > maxId) maxId = currentId
                }
                newData.id = maxId + 1
                list.add(newData)
                PrefsStore.put("password_list", Gson().toJson(list))
                ToastUtil.show("保存成功")
                finish()
            }
        } else {
            // With no stored list, the first entry gets id 1 and becomes the only element.
            newData.id = 1
            val list = mutableListOf(newData)
            PrefsStore.put("password_list", Gson().toJson(list))
            ToastUtil.show("保存成功")
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_password_edit
}

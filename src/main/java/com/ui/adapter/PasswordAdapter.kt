/*
 * Binds saved passwords to rows showing remark, name and password. Taps on the four registered
 * child views go to the item-child click listener set on the adapter, which tells them apart by
 * view id.
 */
package com.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.PasswordInfo
import com.yn.wifi.mianyun.R

class PasswordAdapter(context: Context) : BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_password) {
    init {
        // delete, edit, copy name, copy password
        addChildClickViewIds(R.id.tv_ce, R.id.tv_ce1, R.id.iv_wifi_copy, R.id.iv_password_copy)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        holder.setText(R.id.tv_remarks, item.remarks)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_password, item.password)
    }
}

/*
 * Lists the stored speed tests. The history is read once when the page opens and handed to a
 * BaseQuickAdapter, which binds each entry to one row.
 */
package com.speedtest.ui.activity

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.speedtest.ui.speed.HistoryStore
import app.speedtest.ui.speed.NetSpeedBean
import com.app.ui.base.BaseActivity2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.wifi.mianyun.R

/** Saved speed tests, newest first. */
class SpeedHistoryActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_speed_history

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.recycler_view)!!
        list.layoutManager = LinearLayoutManager(this)
        // toMutableList makes a new list that the adapter owns. Tests saved later appear only when
        // the page is opened again.
        list.adapter = HistoryAdapter(HistoryStore.list().toMutableList())
    }

    private class HistoryAdapter(data: MutableList<NetSpeedBean>) :
        BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_speed_history, data) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
            // Speeds are shown as the bean holds them, with no unit added; only the delay gets "
            // ms".
            holder.setText(R.id.tv_time, item.time)
                .setText(R.id.tv_info, "下载 " + item.downSpeed + "   上传 " + item.upSpeed + "   延迟 " + item.nds + " ms")
        }
    }
}

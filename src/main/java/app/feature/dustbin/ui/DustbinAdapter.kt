/*
 * Binds each AppModules entry to a row showing its name, and shows the event label only on the
 * first row.
 */
package app.feature.dustbin.ui

import android.content.Context
import app.common.base.adapter.quick.BaseModuleAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.wifi.mianyun.R

/**
 * 回收站
 */
class DustbinAdapter(mcontext: Context)
    : BaseModuleAdapter<AppModules, BaseViewHolder>(R.layout.item_mn_de3cd73a39183bcd) {

    override fun convert(holder: BaseViewHolder, item: AppModules) {
        holder.setText(R.id.recent_app_name, item.name)
        // Every row sets the label explicitly, so a recycled view never keeps the first row's
        // visible label.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.recent_app_event_tv, false)
        } else {
            holder.setGone(R.id.recent_app_event_tv, true)
        }
    }
}

/*
 * Shows the StarCache signs in a three-column grid, each with its icon, name and date span. The
 * choice goes to PrefsStore and not into a result intent. A caller started for a result therefore
 * sees only RESULT_OK and must read star_position itself. The back icon finishes without setting
 * any result.
 */
package app.astro.fortune.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.core.PrefsStore
import com.app.ui.base.BaseActivity2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.wifi.mianyun.R

/** Choose a star sign: a tap stores its 1-based position as "star_position" and closes. */
class AstroSelectActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_astro_select

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val adapter = StarAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            PrefsStore.put("star_position", position + 1)
            setResult(RESULT_OK)
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_stars).apply {
            layoutManager = GridLayoutManager(this@AstroSelectActivity, 3)
            this.adapter = adapter
        }
    }

    class StarAdapter : BaseQuickAdapter<StarItem, BaseViewHolder>(R.layout.item_star, StarCache.stars().toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: StarItem) {
            holder.setImageResource(R.id.iv_star, item.iconRes!!)
                .setText(R.id.tv_star_name, item.name)
                .setText(R.id.tv_star_time, item.time)
        }
    }
}

/*
 * Builds a BaseQuickAdapter from a layout id alone, so subclasses pass no starting item list.
 */
package app.common.base.adapter.quick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseModuleAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId)

/*
 * Keeps an AppModules list as Gson JSON under the "dustbin" preference key. Each change reads the
 * whole list, edits it in memory, and writes all of it back. An empty list is stored as an empty
 * string, which getList turns back into a new empty list.
 */
package app.feature.dustbin.ui

import android.text.TextUtils
import app.util.core.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * App 缓存
 */
object DustbinStore {

    @JvmStatic
    fun getList(): java.util.ArrayList<AppModules> {
        val json = PrefsStore.getString("dustbin")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val type = object : TypeToken<List<AppModules?>?>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * For example, adding id 5 to [id 3, id 5] gives [new id 5, id 3], so ids stay unique and
     * newest first.
     */
    fun add(item: AppModules) {
        val apps = getList()
        val iterator = apps.iterator()
        while (iterator.hasNext()) {
            val existing = iterator.next()
            if (existing.id == item.id) {
                iterator.remove()
            }
        }
        apps.add(0, item)
        save(apps)
    }

    /**
     * 清除
     */
    fun clear() {
        // Removing every entry leaves an empty list, so save writes the empty string.
        val list = getList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            iterator.remove()
        }
        save(list)
    }

    private fun save(list: List<AppModules>) {
        if (list.isEmpty()) {
            PrefsStore.putString("dustbin", "")
            return
        }
        PrefsStore.putString("dustbin", Gson().toJson(list))
    }
}

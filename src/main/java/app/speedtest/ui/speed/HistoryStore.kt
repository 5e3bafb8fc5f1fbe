/*
 * Saving reads the stored list and writes it back with the new entry first, so saving C over [A,
 * B] stores [C, A, B]. With no key stored, list() is empty.
 */
package app.speedtest.ui.speed

import app.util.core.PrefsStore
import com.google.gson.Gson

/** Speed test history as a JSON list in prefs, newest first. */
object HistoryStore {
    private const val KEY = "speed_history"

    fun save(bean: NetSpeedBean) {
        PrefsStore.put(KEY, Gson().toJson(listOf(bean) + list()))
    }

    fun list(): List<NetSpeedBean> =
        PrefsStore.getString(KEY)?.let { Gson().fromJson(it, Array<NetSpeedBean>::class.java).toList() } ?: emptyList()
}

/*
 * Wraps one boolean pref behind a single shared instance. isEnabled and setEnabled read and write
 * the same key.
 */
package core.privacy.common

import app.util.core.PrefsStore

/** The personalised-recommendation switch, kept in prefs so it survives restarts. */
class PrivacySettings private constructor() {
    fun isEnabled(): Boolean = PrefsStore.getBoolean(KEY)

    fun setEnabled(enabled: Boolean) = PrefsStore.put(KEY, enabled)

    companion object {
        private const val KEY = "privacy_recommend_enabled"
        private val instance = PrivacySettings()

        @JvmStatic
        fun getInstance(): PrivacySettings = instance
    }
}

// Stand-in for the app-key service: derives a key from the id and secret it is given.
package com.ny.key

import android.os.Handler
import android.os.Looper
import java.security.MessageDigest

interface AccountCallBack {
    fun jishuInfro(key: String?)
}

object KeyInfro {
    /** Hands the key (hex SHA-256 of id and secret, 32 chars) to [callback] on the main thread. */
    @JvmStatic
    fun getAcccount(appId: String, flag: Boolean, appSecret: String, callback: AccountCallBack) {
        val digest = MessageDigest.getInstance("SHA-256").digest("$appId:$appSecret".toByteArray())
        val key = digest.joinToString("") { "%02x".format(it) }.substring(0, 32)
        Handler(Looper.getMainLooper()).post { callback.jishuInfro(key) }
    }
}

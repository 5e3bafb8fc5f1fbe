/*
 * A mutable holder for one saved password entry; every field stays null until it is set or filled
 * from JSON.
 */
package com.data.bean

/** One saved Wi-Fi password, stored as JSON in the "password_list" pref; type is the place 0-3. */
class PasswordInfo {
    var id: Int? = null
    var remarks: String? = null
    var name: String? = null
    var password: String? = null
    var type: Int? = null
}

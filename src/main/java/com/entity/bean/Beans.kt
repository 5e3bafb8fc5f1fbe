/*
 * Two small value holders: a message text, and a connected flag with a percent.
 */
package com.entity.bean

class MessageWrap(val message: String?)

class WifiConnectState(val isConnected: Boolean, val percent: Int)

/*
 * Each class is a PlainActivity that shows only its title, with an empty text line below it.
 */
package com.solmelin.utysidj.password

import com.app.ui.base.PlainActivity

class SecondActivity : PlainActivity("充电记录")
class SignalBoostActivity : PlainActivity("信号增强")
class SjjwActivity : PlainActivity("手机降温")
class WifiGuardActivity : PlainActivity("WiFi保镖")
class LeechDeviceActivity : PlainActivity("防蹭网")

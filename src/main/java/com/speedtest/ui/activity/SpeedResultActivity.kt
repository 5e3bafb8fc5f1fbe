/*
 * Shows one speed test result: reads the NetSpeedBean from the intent and writes each field after
 * its label.
 */
package com.speedtest.ui.activity

import android.widget.ImageView
import android.widget.TextView
import app.speedtest.ui.speed.NetSpeedBean
import com.app.ui.base.BaseActivity2
import com.yn.wifi.mianyun.R

/** Shows the test passed as extra "netspeetbean". */
class SpeedResultActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_speed_result

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { finish() }
        // The extra must be present and be a NetSpeedBean; a missing extra makes the cast throw,
        // and the page fails to open.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name)!!.text = "WiFi名称：" + bean.wifiName
        findViewById<TextView>(R.id.tv_down_speed)!!.text = "下载速度：" + bean.downSpeed
        findViewById<TextView>(R.id.tv_up_speed)!!.text = "上传速度：" + bean.upSpeed
        // Only the delay gets a unit here; the other values are printed exactly as stored.
        findViewById<TextView>(R.id.tv_nds)!!.text = "延迟：" + bean.nds + " ms"
        findViewById<TextView>(R.id.tv_net_type)!!.text = "网络类型：" + bean.netType
        findViewById<TextView>(R.id.tv_time)!!.text = "测速时间：" + bean.time
    }
}

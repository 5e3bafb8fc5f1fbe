/*
 * A fixed page: PlainActivity shows the title and the one line of text passed here.
 */
package com.app.ui.activity

import com.app.ui.base.PlainActivity

class AboutUsActivity : PlainActivity("关于我们", "WiFi免云 —— WiFi 工具")

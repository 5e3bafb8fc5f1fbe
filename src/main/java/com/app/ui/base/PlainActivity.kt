/*
 * Shows a fixed title and text on the shared plain layout; subclasses only pass strings to the
 * constructor.
 */
package com.app.ui.base

import android.widget.ImageView
import android.widget.TextView
import com.yn.wifi.mianyun.R

/** A plain page: a title bar with back, and a line of text. */
open class PlainActivity(private val title: String, private val content: String = "") : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_plain

    /**
     * content defaults to an empty string, so a page built with only a title shows a blank text
     * line.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}

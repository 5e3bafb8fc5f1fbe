/*
 * Lets a page override only the init hooks it needs. Every hook except the layout id has an empty
 * default, and each runs exactly once per onCreate.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets getLayoutId() as the content, then runs the init hooks in order. */
abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initLayout() {}

    open fun initViews() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before any hook, so findViewById works inside all of them.
        setContentView(getLayoutId())
        initLayout()
        initViews()
        initView(savedInstanceState)
        // Both initData overloads run, the Bundle one first, so a page overriding both gets two
        // calls.
        initData(savedInstanceState)
        initData()
    }
}

/*
 * Gives pages that use a view model one onCreate that builds everything in a fixed order.
 * Subclasses fill in the abstract layout, view model and view setup, and may override the two
 * empty hooks.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/** A page with a view model: content, view model, back listener, views, then the update observer. */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {
    /**
     * Assigned in onCreate before any hook runs, so hooks may use it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    abstract fun setupViews(savedInstanceState: Bundle?)

    open fun initBackListener() {}

    open fun checkUpdate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = createViewModel()
        initBackListener()
        // Views are set up only after the view model exists, so setupViews can observe it;
        // checkUpdate runs once the views are ready.
        setupViews(savedInstanceState)
        checkUpdate()
    }
}

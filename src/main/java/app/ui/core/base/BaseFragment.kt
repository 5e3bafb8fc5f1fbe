/*
 * Runs subclass hooks from the fragment lifecycle. The loaded flag lives on the fragment, not on
 * its view, so lazyLoad runs once per instance even when the view is rebuilt.
 */
package app.ui.core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(), runs the init hooks once the view exists and lazyLoad() the first time
 * the page is visible.
 */
abstract class BaseFragment : Fragment() {
    private var loaded = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    open fun lazyLoad() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden at resume waits. Showing it later does not call lazyLoad; only
        // a following onResume while it is shown does.
        if (!isHidden && !loaded) {
            loaded = true
            lazyLoad()
        }
    }

    /**
     * The result returns to this fragment's onActivityResult. requireContext throws if the
     * fragment is detached.
     */
    fun launchActivity(cls: Class<out Activity>, requestCode: Int) {
        startActivityForResult(Intent(requireContext(), cls), requestCode)
    }
}

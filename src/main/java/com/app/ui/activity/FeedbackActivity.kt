/*
 * Reads the typed text and turns down blank input with a toast. Otherwise it sends the text
 * through the injected repository, in a coroutine tied to the page's lifecycle. A Success result
 * closes the page; any other result keeps it open so the same text can be sent again.
 */
package com.app.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.feedback.repository.FeedbackRepository
import app.util.core.ToastUtil
import com.app.ui.base.BaseActivity2
import com.core.model.FeedbackRequest
import com.core.model.result.ApiResult
import com.yn.wifi.mianyun.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** 意见反馈: sends the typed text to the feedback server. */
class FeedbackActivity : BaseActivity2() {
    /**
     * Koin's inject is lazy, so the repository is first resolved when a submit reaches it.
     */
    private val repository: FeedbackRepository by inject()

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val content = findViewById<EditText>(R.id.et_content)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Trimmed first, so input of only spaces counts as empty: "  " shows the prompt and
            // sends nothing.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.show("请输入反馈内容")
                return@setOnClickListener
            }
            // Launched in lifecycleScope, so a request still running when the page is destroyed is
            // cancelled before its toast or finish.
            lifecycleScope.launch {
                if (repository.feedback(FeedbackRequest(text)) is ApiResult.Success) {
                    ToastUtil.show("提交成功")
                    finish()
                } else {
                    ToastUtil.show("提交失败，请稍后重试")
                }
            }
        }
    }
}

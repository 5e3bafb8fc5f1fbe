/*
 * Forwards a feedback request to the remote data source and returns its ApiResult to the caller as
 * received, whether it is a success or an error.
 */
package app.feedback.repository

import app.feedback.repository.remote.FeedbackRemoteDataSource
import com.core.model.FeedbackRequest
import com.core.model.result.ApiResult

class FeedbackRepository(private val feedbackRemoteDataSource: FeedbackRemoteDataSource) {

    suspend fun feedback(feedbackRequest: FeedbackRequest): ApiResult<String> {
        val result = feedbackRemoteDataSource.feedback(feedbackRequest)
        if (result is ApiResult.Success) {
        }
        return result
    }
}

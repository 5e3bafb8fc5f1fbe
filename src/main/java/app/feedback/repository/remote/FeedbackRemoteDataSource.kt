/*
 * Sends feedback and version requests through the service of ApiClient(1) and turns each response
 * into an ApiResult. Code 200 yields Success with the response data, and any other code yields an
 * Error wrapping an IOException that carries the server message. The repositories call feedback
 * and getUpdateStatus, which run these requests inside safeApiCall.
 */
package app.feedback.repository.remote

import app.common.util.safeApiCall
import app.net.core.ApiClient
import com.core.model.ConfigData
import com.core.model.FeedbackRequest
import com.core.model.VersionRequest
import com.core.model.result.ApiResult
import java.io.IOException

class FeedbackRemoteDataSource {

    suspend fun requestFeedback(feedbackRequest: FeedbackRequest): ApiResult<String> {
        val response = ApiClient(1).service().requestFeedback(feedbackRequest)
        // Only an exact 200 counts as success, so a response with code 201 becomes an Error.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun feedback(feedbackRequest: FeedbackRequest): ApiResult<String> = safeApiCall {
        requestFeedback(feedbackRequest)
    }

    suspend fun updateStatus(versionRequest: VersionRequest): ApiResult<ConfigData> {
        val response = ApiClient(1).service().getVersion(versionRequest)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to " + response.message))
        }
    }

    suspend fun getUpdateStatus(body: VersionRequest): ApiResult<ConfigData> = safeApiCall {
        updateStatus(body)
    }
}

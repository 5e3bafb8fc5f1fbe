/*
 * Asks the remote data source for the update status of a version request and returns its
 * ConfigData ApiResult as received, success or error.
 */
package app.feedback.repository

import app.feedback.repository.remote.FeedbackRemoteDataSource
import com.core.model.ConfigData
import com.core.model.VersionRequest
import com.core.model.result.ApiResult

class UpdateRepository(private val mainDatasource: FeedbackRemoteDataSource) {

    suspend fun getUpdate(versionRequest: VersionRequest): ApiResult<ConfigData> {
        val result = mainDatasource.getUpdateStatus(versionRequest)
        if (result is ApiResult.Success) {
        }
        return result
    }
}

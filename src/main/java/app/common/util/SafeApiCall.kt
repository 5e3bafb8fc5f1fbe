/*
 * Wraps a suspending request so that it always yields an ApiResult. The Error keeps the thrown
 * exception as its cause.
 */
package app.common.util

import com.core.model.result.ApiResult
import java.io.IOException

/** Runs [call], turning any exception (no server, bad answer) into an Error. */
suspend fun <T : Any> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(IOException("Request failed: " + e.message, e))
    }

/*
 * Declares the Retrofit endpoints and builds a service for them. Every ApiClient talks to the same
 * base address. Type 3 adds api/ and any other type adds app/, so fetch resolves to base +
 * api/astro/fortune and getVersion to base + app/config. Each service() call builds a new Retrofit
 * instance.
 */
package app.net.core

import com.core.model.ApiResponse
import com.core.model.ConfigData
import com.core.model.FeedbackRequest
import com.core.model.VersionRequest
import com.uutisjd.qagakdj.AstroFortuneBean
import com.yn.wifi.mianyun.App
import com.yn.wifi.mianyun.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The servers' endpoints: type 1 is the config and feedback server, type 3 the fortune server. */
interface ApiService {
    @POST("config")
    suspend fun getVersion(@Body request: VersionRequest): ApiResponse<ConfigData>

    @POST("feedback")
    suspend fun requestFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    @GET("astro/fortune")
    suspend fun fetch(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean
}

class ApiClient(private val type: Int) {

    fun service(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl() + if (type == 3) "api/" else "app/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /** The server setting (res/values server_url); a test may point it at its own server. */
        var serverUrl: String? = null

        // A set serverUrl wins over the string resource. Paths are appended directly, so either
        // value must end with a slash.
        fun baseUrl(): String = serverUrl ?: App.instance.getString(R.string.server_url)
    }
}

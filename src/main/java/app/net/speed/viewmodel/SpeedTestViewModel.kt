/*
 * Runs one test on the IO dispatcher. It times a request to app/ping, then reads app/speed to its
 * end, posting SpeedResult events in order on the main thread. start() swaps in a fresh LiveData,
 * so an observer must call getLiveData() after start(). An IOException ends the test with an end
 * value of 0, even if the delay was already posted.
 */
package app.net.speed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.core.ApiClient
import app.net.speed.SpeedResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Measures the delay and download speed against the speed server. */
class SpeedTestViewModel : ViewModel() {
    private var liveData = MutableLiveData<SpeedResult>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()

    fun getLiveData(): LiveData<SpeedResult> = liveData

    fun start() {
        // Each test gets new results, so it is answered only by its own and never by the last test's end result.
        liveData = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val pingStart = System.nanoTime()
                get("app/ping").close()
                // Converts nanoseconds to whole milliseconds, so 35,400,000 ns gives 35.
                publish(3, (System.nanoTime() - pingStart) / 1_000_000)
                get("app/speed?bytes=$DOWNLOAD_BYTES").use { response ->
                    val input = response.body!!.byteStream()
                    val buffer = ByteArray(8192)
                    val start = System.nanoTime()
                    var total = 0L
                    var lastTime = start
                    var lastTotal = 0L
                    var livePosted = false
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        total += n
                        val now = System.nanoTime()
                        // One live sample is posted per 200 ms or more. For example, 500,000 bytes
                        // over 250 ms gives 500,000 times 1,000,000,000 divided by 250,000,000,
                        // which is 2,000,000 B/s.
                        if (now - lastTime >= 200_000_000) {
                            publish(5, (total - lastTotal) * 1_000_000_000 / (now - lastTime))
                            livePosted = true
                            lastTime = now
                            lastTotal = total
                        }
                    }
                    // The average spans the whole download. coerceAtLeast(1) keeps an instant read
                    // from dividing by zero.
                    val average = total * 1_000_000_000 / (System.nanoTime() - start).coerceAtLeast(1)
                    // A download that finishes in under 200 ms posts no sample inside the loop.
                    // The average stands in, so every successful test shows at least one live
                    // speed.
                    if (!livePosted) publish(5, average)
                    publish(6, average)
                }
            } catch (e: IOException) {
                publish(6, 0)
            }
        }
    }

    /**
     * Blocks the calling thread. The caller owns the returned response and must close it, as the
     * ping call and the use block do.
     */
    private fun get(path: String): Response {
        val response = client.newCall(Request.Builder().url(ApiClient.baseUrl() + path).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP " + response.code)
        }
        return response
    }

    // Posted one by one (postValue would merge results that arrive close together).
    private fun publish(type: Int, value: Long) {
        val result = SpeedResult(type, value)
        mainHandler.post { liveData.value = result }
    }

    companion object {
        private const val DOWNLOAD_BYTES = 4 * 1024 * 1024
    }
}

/*
 * Holds what every app test shares: a server address for ApiClient chosen per test, Koin stopped
 * after each test, and helpers that run the Robolectric main looper, click views, fake the Wi-Fi
 * connection and read the last toast. noServer runs before each test body, so useServer or
 * useConfigAnswer must be called after it, inside the test. The stub server starts once per JVM on
 * first use and is destroyed by a shutdown hook.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import app.net.core.ApiClient
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import org.koin.core.context.stopKoin
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration

/** Base of the app's tests: App starts Koin for each test, so each test stops it. */
abstract class AppTest {
    /** By default the app's server is a closed port, so server calls fail; a test may call useServer(). */
    @Before
    fun noServer() {
        // Port 0 lets the system pick a free port, and use closes the socket, leaving that address
        // with no listener.
        ApiClient.serverUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper, letting background work (server calls) land, for about [ms]. */
    fun idle(ms: Long = 300) {
        // Sleeps 20 ms, then runs what is due on the main looper, until ms of wall time have
        // passed; it runs at least once, and the sleeps give background threads time to post
        // results.
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (System.currentTimeMillis() < end)
    }

    /** Moves the main looper's clock, running what was posted for that time. */
    fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS).let { idle(50) }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    /**
     * Idles 50 ms after the click so work it posts, and quick background results, run before the
     * caller checks.
     */
    fun click(view: View) {
        view.performClick()
        idle(50)
    }

    /** Connects the device to [ssid] (null: not connected). */
    fun setWifi(ssid: String?) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid ?: "")
        shadowOf(info).setNetworkId(if (ssid == null) -1 else 1)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    companion object {
        /** The stub server (stubs/server.py), started once on a free port and set as the app's server. */
        val serverUrl: String by lazy {
            val port = ServerSocket(0).use { it.localPort }
            val store = File("target/stub-store").apply { mkdirs() }
            val process = ProcessBuilder("python3", "stubs/server.py", "--port", "$port", "--store", store.path)
                .inheritIO().start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos()
            // Polls with a connect every 100 ms until the server accepts; after 15 s check throws
            // IllegalStateException, and since the lazy then holds no value, the next access tries
            // again.
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(System.nanoTime() < deadline) { "stub server did not start" }
                Thread.sleep(100)
            }
            "http://127.0.0.1:$port/"
        }

        fun useServer() {
            ApiClient.serverUrl = serverUrl
        }

        /** Points the app at a one-off server whose config endpoint answers [body]. */
        fun useConfigAnswer(body: String) {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/app/config") { exchange ->
                val bytes = body.toByteArray()
                // The length sent is the byte count, which differs from the string length for
                // non-ASCII bodies.
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            ApiClient.serverUrl = "http://127.0.0.1:${server.address.port}/"
        }

        /** A config answer holding a version_message_info entry. */
        fun versionConfig(status: Int, versionId: String): String {
            // configValue is the version info serialized to a JSON string inside the answer, so it
            // reaches the app as text to parse again; code is 200 and mustUpdate false.
            val info = mapOf("versionId" to versionId, "versionBody" to "fixes",
                "downloadUrl" to "http://127.0.0.1/app.apk", "mustUpdate" to false)
            val data = mapOf("configKey" to "version_message_info", "status" to status, "configValue" to Gson().toJson(info))
            return Gson().toJson(mapOf("code" to 200, "message" to "ok", "data" to data))
        }
    }
}

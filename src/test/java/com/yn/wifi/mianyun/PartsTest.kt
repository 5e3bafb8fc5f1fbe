/*
 * Robolectric unit tests for separate pieces: the dustbin store and adapter, QuitDialog, and the
 * feedback data source and repositories against a local HTTP server. They also cover the Glide
 * request classes, AbstractRange defaults and the coroutine service loader. Each test builds its
 * own objects, apart from a bare Activity created lazily for tests that need a context.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.*
import android.widget.*
import androidx.recyclerview.widget.*
import app.di.modules.*
import app.feature.dustbin.ui.*
import app.feedback.repository.*
import app.feedback.repository.remote.FeedbackRemoteDataSource
import app.net.core.ApiClient
import app.range.model.*
import app.range.model.SpecKeys.SpecKey
import app.range.model.ValueKinds.ValueKind
import app.util.core.PrefsStore
import com.bumptech.glide.*
import com.bumptech.glide.manager.*
import com.bumptech.glide.request.RequestOptions
import com.core.model.*
import com.core.model.result.ApiResult
import com.sun.net.httpserver.HttpServer
import coroutines.android.factory.DefaultMainDispatcherFactory
import java.io.File
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import unnamed.CoroutineServiceLoader

@RunWith(RobolectricTestRunner::class)
class PartsTest : AppTest() {
    /**
     * Lazy, so it is built only by tests that use it.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun dustbinStoreKeepsIdsUniqueNewestFirstAndAdapterLabelsOnlyFirstRow() {
        // Adding 7, 5, 3, 5 moves the repeated 5 to the front, giving newest-first order 5, 3, 7.
        listOf(7, 5, 3, 5).forEach { DustbinStore.add(AppModules(it, "app$it")) }
        assertEquals(listOf(5, 3, 7), DustbinStore.getList().map { it.id })
        DustbinStore.clear()
        // Clearing stores an empty string under "dustbin".
        assertEquals("", PrefsStore.getString("dustbin"))
        assertTrue(DustbinStore.getList().isEmpty())

        // A cache size of 0 sends scrolled-off rows straight to the recycled pool, so they are
        // rebound for new positions.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); setItemViewCacheSize(0) }
        list.adapter = DustbinAdapter(activity).apply { setList((0..5).map { AppModules(it, "app$it") }) }
        // 50px tall: one row shows; later rows reuse the first row's recycled view
        fun layout(name: String, label: Int) = list.run {
            measure(makeMeasureSpec(360, EXACTLY), makeMeasureSpec(50, EXACTLY)); layout(0, 0, 360, 50); getChildAt(0)
        }.also {
            assertEquals(name, it.findViewById<TextView>(R.id.recent_app_name).text.toString())
            assertEquals(label, it.findViewById<View>(R.id.recent_app_event_tv).visibility)
        }
        val first = layout("app0", View.VISIBLE)
        // Scrolling to positions 5 down to 1 binds each in turn with the label GONE. The first
        // row's view object turns up among them, so a recycled view hides the label again.
        assertTrue(first in (5 downTo 1).map { list.scrollToPosition(it); layout("app$it", View.GONE) })
    }

    @Test
    fun quitDialogCallsListenerBeforeClosingAndOnlyClosesWithoutOne() {
        val calls = mutableListOf<Boolean>()
        val dialog = QuitDialog(activity)
        // Records whether the dialog was still showing when the listener ran. A single true shows
        // it ran before the dismiss, and the dialog without a listener just closes.
        dialog.listener = object : QuitDialog.Listener { override fun onConfirm() { calls += dialog.isShowing } }
        for (d in listOf(dialog, QuitDialog(activity))) {
            d.show()
            click(d.findViewById<View>(R.id.bt_quit))
            assertFalse(d.isShowing)
        }
        assertEquals(listOf(true), calls)
    }

    @Test
    fun feedbackDataSourceMapsServerCodesAndFailuresThroughRepositories() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // The config path answers configValue "v". A body holding an empty string gets code
            // 400 with a message; anything else gets data "saved". The HTTP status is always 200,
            // so failure comes only from the body's code.
            val bytes = (if ("config" in exchange.requestURI.path) """{"code":200,"data":{"configValue":"v"}}"""
                else if ("\"\"" in body) """{"code":400,"message":"empty content"}""" else """{"code":200,"data":"saved"}""").toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiClient.serverUrl = "http://127.0.0.1:${server.address.port}/"
        val source = FeedbackRemoteDataSource()
        assertEquals("saved", (FeedbackRepository(source).feedback(FeedbackRequest("hi")) as ApiResult.Success).data)
        // Code 400 becomes ApiResult.Error, and its exception message carries the server's
        // message.
        assertTrue((source.feedback(FeedbackRequest("")) as ApiResult.Error).exception.message!!.contains("empty content"))
        assertEquals("v", (UpdateRepository(source).getUpdate(VersionRequest()) as ApiResult.Success).data.configValue)
        server.stop(0) // its port is now closed
        // With the port closed, connection failures come back as ApiResult.Error instead of being
        // thrown.
        assertTrue(FeedbackRepository(source).feedback(FeedbackRequest("hi")) is ApiResult.Error)
        assertTrue(UpdateRepository(source).getUpdate(VersionRequest()) is ApiResult.Error)
    }

    @Test
    fun glideRequestsKeepGlideOptionsAndLoadImageIntoView() {
        // A lifecycle that starts each listener at once, so requests are not held paused.
        val lifecycle = object : Lifecycle {
            override fun addListener(listener: LifecycleListener) = listener.onStart()
            override fun removeListener(listener: LifecycleListener) {}
        }
        val requests = GlideRequests(Glide.get(app), lifecycle, RequestManagerTreeNode { emptySet() }, app)
        requests.setDefaultRequestOptions(RequestOptions().override(7))
        // getDefaultRequestOptions is not public, so it is read by reflection; plain
        // RequestOptions come back as GlideOptions with the override kept.
        val defaults = RequestManager::class.java.getDeclaredMethod("getDefaultRequestOptions")
            .apply { isAccessible = true }.invoke(requests)
        assertTrue(defaults is GlideOptions && defaults.overrideWidth == 7)
        val view = ImageView(app)
        // Loads a real resource file by relative path, so the working directory must be the module
        // root.
        val request: GlideRequest<*> = requests.load(File("src/main/res/mipmap-xhdpi/ic_guide_signal.png")).centerInside()
        request.into(view)
        // Polls up to 101 times, 30 ms apart, for the decode to reach the view.
        for (i in 0..100) if (view.drawable == null) idle(30)
        assertNotNull(view.drawable)
        // Resets the Glide singleton so later tests start fresh.
        Glide.tearDown()
    }

    @Test
    fun abstractRangeBuildsEachValueFromItsKindAndSpecAndLimitOverrideMovesThree() {
        // Invokes every Range method that returns RangeValue, sorted by name, so two ranges can be
        // compared index by index.
        fun values(range: AbstractRange) = Range::class.java.declaredMethods.filter { it.returnType == RangeValue::class.java }
            .sortedBy { it.name }.map { it.invoke(range) as RangeValue }
        val before = values(object : AbstractRange() {})
        assertEquals(23, before.map { it.kind }.toSet().size)
        assertTrue(before.containsAll(listOf(RangeValue(ValueKind.ABS, RangeSpec(SpecKey.FIRST)),
            RangeValue(ValueKind.UPPER, RangeSpec(SpecKey.UNIT)))))
        // Overriding limitSpec changes exactly three values, FLOOR, LOWER and PREVIOUS, to the
        // HALF spec, listed in method-name order.
        val after = values(object : AbstractRange() { override fun limitSpec() = RangeSpec(SpecKey.HALF) })
        assertEquals(listOf(ValueKind.FLOOR, ValueKind.LOWER, ValueKind.PREVIOUS).map { RangeValue(it, RangeSpec(SpecKey.HALF)) },
            before.indices.filter { before[it] != after[it] }.map { after[it] })
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun serviceLoaderGivesOneHandlerAndMainDispatcherRunningOnMainLooper() {
        // Exactly one exception handler class is loaded.
        assertEquals(listOf("kotlinx.coroutines.android.AndroidExceptionPreHandler"),
            CoroutineServiceLoader.loadExceptionHandlers().asSequence().map { it!!.javaClass.name }.toList())
        val factory = CoroutineServiceLoader.loadMainDispatcherFactories().asSequence().single()
        val dispatcher = (factory as DefaultMainDispatcherFactory).createDispatcher(emptyList())
        var ranOn: Thread? = null
        // Dispatching from another thread only posts the work. ranOn being null after join shows
        // it has not run yet, and after idling it has run on the main thread.
        thread { dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Thread.currentThread() }) }.join()
        assertNull(ranOn)
        idle(50)
        assertSame(Looper.getMainLooper().thread, ranOn)
    }
}

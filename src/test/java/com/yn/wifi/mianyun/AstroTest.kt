/*
 * Robolectric tests for the astrology tab of MainActivity. Each test opens the main activity,
 * switches to the astro tab and reads the fortune fragment's views. It compares them with the
 * "fortune" object of stubs/server_data.json, which the server set up by useServer is expected to
 * answer from. The sign is chosen through AstroSelectActivity and the stored "star_position", and
 * reload makes the fragment fetch again. Because answers arrive asynchronously, assertWeek first
 * waits with until for the love text to match, then asserts the rest.
 */
package com.yn.wifi.mianyun

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.astro.fortune.ui.AstroFortuneFragment
import app.astro.fortune.ui.AstroSelectActivity
import app.net.core.ApiClient
import app.util.core.PrefsStore
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AstroTest : AppTest() {
    /**
     * Set by open, which must run before any view helper, along with fragment.
     */
    private lateinit var activity: MainActivity
    private lateinit var fragment: AstroFortuneFragment
    /**
     * Parsed from a relative path, so tests need the module directory as working directory. Keys
     * are astro ids as strings; each entry holds a name plus today, tomorrow, week, month and year
     * blocks.
     */
    private val fortune = JsonParser.parseString(File("stubs/server_data.json").readText()).asJsonObject["fortune"].asJsonObject

    /**
     * Reads one string field of one block, for example data(1, "week", "love"); it throws if the
     * id, block or field is absent.
     */
    private fun data(id: Int, block: String, field: String) = fortune["$id"].asJsonObject[block].asJsonObject[field].asString

    /**
     * Looks inside the fragment's root view; requireView throws if the fragment has no view yet.
     */
    private fun <T : View> view(id: Int) = fragment.requireView().findViewById<T>(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Truncates the rating to an integer before turning it into text, so a stored summary of "4"
     * matches a 4.0 rating, while 3.5 would read "3".
     */
    private fun rating(id: Int) = view<RatingBar>(id).rating.toInt().toString()

    /**
     * Uses the resource id the shadow records for the drawable, so it can be compared with
     * R.drawable constants.
     */
    private fun icon() = shadowOf(view<ImageView>(R.id.star_sign_icon).drawable).createdFromResId

    private fun tap(id: Int) = click(view<View>(id))

    /**
     * Polls every 50 ms for at most 5 s and returns quietly on timeout, leaving the next assertion
     * to report the mismatch.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) idle(50)
    }

    private fun open() {
        // setup runs create, start and resume; clicking tab_astro then shows the fragment tagged
        // "tab2".
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(activity, R.id.tab_astro)
        fragment = activity.supportFragmentManager.findFragmentByTag("tab2") as AstroFortuneFragment
    }

    /**
     * Feeds the fragment a successful activity result; the tests use it to make the fragment load
     * again for whatever position is now stored.
     */
    private fun reload() = fragment.onActivityResult(999, Activity.RESULT_OK, null)

    // waits for the week tab of astro id [id], then checks the sign name and the tab's data
    private fun assertWeek(id: Int) {
        until { text(R.id.tv_love_luck) == data(id, "week", "love") }
        assertEquals(fortune["$id"].asJsonObject["name"].asString, text(R.id.star_sign_name))
        assertEquals(data(id, "week", "love"), text(R.id.tv_love_luck))
        assertEquals(data(id, "week", "job").isNotEmpty(), view<View>(R.id.ll_employment_luck).visibility == View.VISIBLE)
        assertEquals(data(id, "today", "summary"), rating(R.id.star_sign_rating_1))
        // Health is divided by 5.0 and scaled to a Double percentage, so a health of "4" gives 4 /
        // 5.0 * 100 = "80.0%".
        assertEquals("${data(id, "today", "health").toInt() / 5.0 * 100}%", text(R.id.star_sign_progress_num))
        assertEquals("贵人星座\t\t" + data(id, "today", "star"), text(R.id.ll_star_sign_5))
        assertEquals(data(id, "today", "presummary"), text(R.id.star_sign_content))
    }

    /**
     * With no stored position, astro id 1 is shown, with range 03.21-04.19 and the aries icon.
     */
    @Test
    fun theStoredSignShowsWithItsFortuneAndEachTabShowsItsOwnData() {
        useServer()
        open()
        assertEquals("03.21-04.19", text(R.id.star_sign_time))
        assertEquals(R.drawable.ic_star_aries, icon())
        assertWeek(1)

        // The second radio button replaces both the rating and the summary text with the tomorrow
        // block.
        tap(R.id.constellation_radio_two)
        assertEquals(data(1, "tomorrow", "summary"), rating(R.id.star_sign_rating_1))
        assertEquals(data(1, "tomorrow", "presummary"), text(R.id.star_sign_content))

        // The third radio button restores only today's rating.
        tap(R.id.constellation_radio_three)
        assertEquals(data(1, "today", "summary"), rating(R.id.star_sign_rating_1))
        assertEquals(data(1, "tomorrow", "presummary"), text(R.id.star_sign_content))   // left as tomorrow set it

        // The month and year tabs fill the job, love and health texts from their own blocks.
        for ((button, block) in listOf(R.id.constellation_radio_four to "month", R.id.constellation_radio_five to "year")) {
            tap(button)
            assertEquals(data(1, block, "job"), text(R.id.tv_employment_luck))
            assertEquals(data(1, block, "love"), text(R.id.tv_love_luck))
            assertEquals(data(1, block, "health"), text(R.id.tv_healthy_fortune))
        }
    }

    @Test
    fun choosingASignStoresItsPositionAndShowsItsFortune() {
        useServer()
        open()
        assertWeek(1)
        tap(R.id.tv_star_setting)
        // The settings button starts AstroSelectActivity for a result; the same intent is used to
        // build that activity and to hand its result back.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AstroSelectActivity::class.java.name, request.component!!.className)

        val select = Robolectric.buildActivity(AstroSelectActivity::class.java, request).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rv_stars)
        assertEquals(12, list.adapter!!.itemCount)
        // Adapter position 6 is stored as star_position 7, and the page then shows astro id 5, so
        // neither step is an identity mapping.
        click(list.findViewHolderForAdapterPosition(6)!!.itemView)
        assertEquals(7, PrefsStore.getInt("star_position"))
        assertTrue(select.isFinishing)

        // Delivers the select activity's result code to MainActivity; after that the fragment
        // shows id 5.
        shadowOf(activity).receiveResult(request, shadowOf(select).resultCode, null)
        assertWeek(5)
        assertEquals("07.23-08.22", text(R.id.star_sign_time))
        assertEquals(R.drawable.ic_star_leo, icon())
    }

    /**
     * Stored positions 1, 2 and 12 give astro ids 11, 12 and 10.
     */
    @Test
    fun positionsMapToAstroIdsAtTheEndsAndTheAppKeyIsFetchedOnceThenReused() {
        useServer()
        PrefsStore.put("star_position", 1)
        open()
        assertWeek(11)
        // The first load fetches an app key and stores it; it is 32 characters long.
        assertEquals(32, PrefsStore.getString("appkey")!!.length)

        // The stored key is replaced with a marker before reloading; seeing it unchanged at the
        // end shows the reloads reuse it and fetch no new key.
        PrefsStore.put("appkey", "cached-key")
        for ((position, id) in listOf(2 to 12, 12 to 10)) {
            PrefsStore.put("star_position", position)
            reload()
            assertWeek(id)
        }
        assertEquals("cached-key", PrefsStore.getString("appkey"))
    }

    @Test
    fun aFailedRequestOrAnAnswerOtherThanOkLeavesThePageAsItWas() {
        useServer()
        open()
        assertWeek(1)
        tap(R.id.constellation_radio_four)
        // The snapshot takes these texts, the rating and the checked radio id, so any redraw would
        // change it.
        val ids = listOf(R.id.tv_employment_luck, R.id.tv_love_luck, R.id.tv_work_fortune, R.id.ll_star_sign_5,
            R.id.star_sign_content, R.id.star_sign_progress_num)
        val page = { ids.map { text(it) } + rating(R.id.star_sign_rating_1) +
            view<RadioGroup>(R.id.constellation_radio_group).checkedRadioButtonId.toString() }
        val before = page()

        val asked = CountDownLatch(1)
        // This answer has only a "msg" field and no ok status.
        val body = """{"msg":"appkey error"}""".toByteArray()
        // Port 0 lets the system pick a free port, and ApiClient.serverUrl is pointed at it.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/astro/fortune") {
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
            // Counted down only after the body has been written, so until returns once the answer
            // has gone out.
            asked.countDown()
        }
        server.start()
        ApiClient.serverUrl = "http://127.0.0.1:${server.address.port}/"
        PrefsStore.put("star_position", 7)
        reload()
        until { asked.count == 0L }
        // Extra idling lets the main looper handle the answer before the server stops.
        idle(300)
        server.stop(0)
        // The name already switched to the position 7 sign, even though the fortune data was
        // rejected.
        assertEquals("狮子座", text(R.id.star_sign_name))
        assertEquals(before, page())

        // With no server at all, a failed request also leaves the snapshot unchanged.
        noServer()
        reload()
        idle(500)
        assertEquals(before, page())
    }
}

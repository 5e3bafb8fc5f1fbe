/*
 * Serves one fixed list of StarItem entries, each with an icon resource, a sign name and a date
 * span. stars() returns that same list on every call. A stored star_position minus 1 indexes this
 * list, so reordering the entries would change the meaning of values already saved in PrefsStore.
 */
package app.astro.fortune.ui

import com.yn.wifi.mianyun.R

class StarItem(val iconRes: Int?, val name: CharSequence?, val time: CharSequence?)

/** The 12 star signs in calendar order; list position p (1-based) is what "star_position" stores. */
object StarCache {
    private val items = listOf(
        StarItem(R.drawable.ic_star_aquarius, "水瓶座", "01.20-02.18"),
        StarItem(R.drawable.ic_star_pisces, "双鱼座", "02.19-03.20"),
        StarItem(R.drawable.ic_star_aries, "白羊座", "03.21-04.19"),
        StarItem(R.drawable.ic_star_taurus, "金牛座", "04.20-05.20"),
        StarItem(R.drawable.ic_star_gemini, "双子座", "05.21-06.21"),
        StarItem(R.drawable.ic_star_cancer, "巨蟹座", "06.22-07.22"),
        StarItem(R.drawable.ic_star_leo, "狮子座", "07.23-08.22"),
        StarItem(R.drawable.ic_star_virgo, "处女座", "08.23-09.22"),
        StarItem(R.drawable.ic_star_libra, "天秤座", "09.23-10.23"),
        StarItem(R.drawable.ic_star_scorpio, "天蝎座", "10.24-11.22"),
        StarItem(R.drawable.ic_star_sagittarius, "射手座", "11.23-12.21"),
        StarItem(R.drawable.ic_star_capricorn, "摩羯座", "12.22-01.19")
    )

    fun stars(): List<StarItem> = items
}

/*
 * Shows a horoscope page inside a fragment with five tabs, banner, native and container ads, and a
 * chosen star sign whose fortune is fetched from a remote API. On first display, setupPage
 * installs ads, the tab indicator and click handlers, then loadStarSign reads the stored sign
 * position, fills the header and calls ensureAppKey. ensureAppKey either reuses the cached key or
 * requests one through KeyInfro before loadFortune fetches the data. The response is kept in
 * fortuneBean, and each show* method re-reads it to restyle the tabs and fill ratings and text.
 * The shared "isFirst4" preference links setupPage to onResume, which shows one container ad after
 * each setupPage call.
 */
package app.astro.fortune.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.core.base.BaseFragment
import app.net.core.ApiClient
import app.ads.core.AdManager
import app.util.core.PrefsStore
import app.util.common.StringHelper
import app.util.core.ViewClicks
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.uutisjd.qagakdj.AstroFortuneBean
import com.yn.wifi.mianyun.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * The layout must provide every view id looked up here, because each lookup goes through
 * requireView() and a missing id throws when a field is assigned.
 */
class AstroFortuneFragment : BaseFragment() {
    /**
     * Bottom drawable placed under the selected tab. It stays null until setupPage builds it, so a
     * show* call made before then clears every tab's indicator.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * One-time guard for setupPage. It is only ever set to true in this class, so ads, listeners
     * and the first data load are installed once per fragment instance.
     */
    private var adsShown = false
    /**
     * Last response whose msg was "ok". Until one arrives, every rating and the health bar fall
     * back to 0.
     */
    private var fortuneBean: AstroFortuneBean? = null
    /**
     * Astro id sent to the API as "astroid". The default 1 matches what loadStarSign derives from
     * its default list position 3.
     */
    private var starSign = 1
    /**
     * Key sent as "appkey". It is filled from preferences in ensureAppKey or from the KeyInfro
     * callback, and becomes "" when no key is returned.
     */
    private var appKey: String? = ""

    /**
     * Layout resource inflated by BaseFragment for this page.
     */
    override fun getLayoutId(): Int = R.layout.wifi_fragment_star_sign

    override fun initViews() {}

    /**
     * Re-runs setupPage whenever the fragment becomes visible again. After the first run only the
     * "isFirst4" flag is rewritten, because the adsShown guard returns early.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupPage()
        }
    }

    override fun onResume() {
        super.onResume()
        // setupPage writes true to this flag on every visible call, and it is cleared here before
        // the ad is shown. Each setupPage call therefore leads to at most one container ad on a
        // later resume.
        if (PrefsStore.getBoolean("isFirst4")) {
            PrefsStore.put("isFirst4", false)
            AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    /**
     * First-visibility hook from BaseFragment; it shares setupPage with onHiddenChanged, so
     * whichever runs first does the one-time setup.
     */
    override fun lazyLoad() {
        setupPage()
    }


    /**
     * Request code 999 is also used by the settings click and by ActivityLaunchCallback. Returning
     * from AstroSelectActivity re-reads the stored position and fetches the fortune again,
     * whatever resultCode was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) loadStarSign()
    }


    private fun setupPage() {
        // Written before the guard so that every show of the page re-arms the one-shot ad in
        // onResume.
        PrefsStore.put("isFirst4", true)
        if (adsShown) return
        adsShown = true
        // Ads are requested once here, together with the rest of the one-time setup below.
        AdManager.showBanner(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        AdManager.findNativeAdLayouts(requireActivity(), false)
        // The indicator is loaded once and shared by all five tabs; each show* method moves it by
        // giving it to one tab and null to the others.
        indicatorDrawable = resources.getDrawable(
            R.drawable.wifi_shape_indicator_selected,
            null
        )
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size.
        // Without these bounds the indicator would be drawn with zero size under the selected tab.
        indicatorDrawable?.setBounds(
            0,
            0,
            indicatorDrawable!!.minimumWidth,
            indicatorDrawable!!.minimumHeight
        )

        // Initial load. It must run after the indicator is built, because a successful fetch ends
        // in showWeek, which attaches indicatorDrawable.
        loadStarSign()
        // Opens the sign picker for result with code 999, which onActivityResult uses to reload
        // the sign.
        ViewClicks.bindClick(requireView().findViewById<TextView>(R.id.tv_star_setting)) {
            launchActivity(AstroSelectActivity::class.java, requestCode = 999)
        }

        // Tab taps map to the five views. Each show* method also checks its own button, so the tab
        // row matches the data even when the method is called in code, as loadFortune does with
        // showWeek.
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group).onCheckedChange { _, checkedId ->
            when (checkedId) {
                R.id.constellation_radio_one -> showWeek()
                R.id.constellation_radio_two -> showTomorrow()
                R.id.constellation_radio_three -> showToday()
                R.id.constellation_radio_four -> showMonth()
                R.id.constellation_radio_five -> showYear()
            }
        }
    }

    /**
     * Requests a key from KeyInfro. The key is cached in preferences and then used, so later loads
     * skip this request through ensureAppKey.
     */
    private fun fetchAppKey() {
        KeyInfro.getAcccount(
            "YOUR_APP_ID", false, "YOUR_APP_SECRET",
            object : AccountCallBack {
                // Callback for the key request. It stores the key in the field and in preferences
                // before loadFortune runs, because loadFortune reads appKey when it builds its
                // parameters.
                override fun jishuInfro(key: String?) {
                    appKey = key.orEmpty()
                    PrefsStore.put("appkey", key)
                    loadFortune()
                }
            }
        )
    }

    /**
     * Fetches the fortune for the current appKey and starSign on the main dispatcher and shows the
     * week tab when the reply is accepted.
     */
    private fun loadFortune() {
        // A new scope is created for each call, so overlapping loads run independently and the
        // last successful one to finish decides what is shown.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Parameters are read at launch, so a starSign change made by loadStarSign before
                // this call is what gets requested.
                val params = hashMapOf<String, Any>(
                    "appkey" to (appKey ?: ""),
                    "astroid" to starSign
                )
                // The request is made on client 3 from inside the coroutine. Any exception it
                // raises is caught below.
                val response = ApiClient(3).service().fetch(params)
                // Only a reply whose msg equals "ok" replaces fortuneBean. Any other msg leaves
                // the previous data and tabs untouched.
                if (response.msg != "ok") return@launch

                fortuneBean = response

                // Every successful load resets the page to the first tab, whichever tab was
                // selected before.
                showWeek()

            } catch (e: Exception) {
                // request failures leave the page unchanged
            }
        }
    }

    /**
     * Decides whether a key request is needed. Both branches end in loadFortune, directly or from
     * the KeyInfro callback.
     */
    private fun ensureAppKey() {
        appKey = PrefsStore.getString("appkey")
        if (StringHelper.isEmpty(appKey)) fetchAppKey() else loadFortune()
    }

    /**
     * Reads the chosen sign and fills the header, then starts the fetch. Each of the 12 star
     * entries must have non-null iconRes, name and time, because they are read with !!.
     */
    private fun loadStarSign() {
        val starItems = StarCache.stars()
        // Returns without touching views or the network unless exactly 12 stars are cached, so a
        // short list leaves the header and data as they were.
        if (starItems == null || starItems.size != 12) return
        // The stored position is 1-based. A stored 0, such as when nothing has been saved, is
        // treated as position 3.
        val position = PrefsStore.getInt("star_position").let {
            if (it == 0) 3 else it
        }
        // stored list position -> astro id expected by the fortune API
        starSign = when (position) {
            // Each position maps to position minus 2, wrapping below 1 to the top of the range.
            // For example, position 3 gives 1, position 12 gives 10 and position 1 gives 11. A
            // position outside 1..12 keeps the current starSign.
            1 -> 11;2 -> 12;3 -> 1;4 -> 2;5 -> 3
            6 -> 4;7 -> 5;8 -> 6;9 -> 7;10 -> 8
            11 -> 9;12 -> 10;else -> starSign
        }
        Log.e("loadStar", "$position == ")
        // The list is 0-based while the position is 1-based, so position 3 reads starItems[2].
        requireView().findViewById<ImageView>(R.id.star_sign_icon)
            .setImageResource(starItems[position - 1].iconRes!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text =
            starItems[position - 1].name!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text =
            starItems[position - 1].time!!
        // Runs last so the fetch uses the starSign just derived.
        ensureAppKey()
    }

    /**
     * Week tab: tab one is bold with the indicator. The four ratings, health bar, lucky star,
     * color, number and summary come from today, and the text paragraphs come from week.
     */
    @SuppressLint("SetTextI18n")
    private fun showWeek() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Ratings use the numeric fields directly, with 0 when the bean or the field is null.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (fortuneBean?.result?.today?.summary?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (fortuneBean?.result?.today?.love?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (fortuneBean?.result?.today?.money?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (fortuneBean?.result?.today?.career?:0).toFloat()
        // The bar takes the raw health value, while the label beside it scales it to a percent out
        // of 5.
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = (fortuneBean?.result?.today?.health?:0)
        // For example, health 4 gives 4 / 5.0 * 100 = 80.0, shown as "80.0%". Double division
        // keeps the ".0" in the label.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = ((fortuneBean?.result?.today?.health?:0) / 5.0 * 100).toString() +"%"
        // The employment row is hidden when week.job is null or empty and shown with that text
        // otherwise.
        if(TextUtils.isEmpty(fortuneBean?.result?.week?.job)){
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${fortuneBean?.result?.week?.job}"
        }
        // The remaining paragraphs are overwritten only when the new text is non-empty, so an
        // empty field leaves the text from the previous tab or load in place.
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.love)){
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${fortuneBean?.result?.week?.love}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.money)){
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${fortuneBean?.result?.week?.money}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.career)){
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${fortuneBean?.result?.week?.career}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.health)){
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${fortuneBean?.result?.week?.health}"
        }
        // Each line is a fixed label, two tabs and the value, joined by string concatenation.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t"+ fortuneBean?.result?.today?.star
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t"+ fortuneBean?.result?.today?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t"+ fortuneBean?.result?.today?.number
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "${fortuneBean?.result?.today?.presummary}"

    }

    /**
     * Tomorrow tab: tab two gets the indicator. Ratings, health, lucky lines and summary come from
     * tomorrow, while the job and other paragraphs come from week, as in showWeek.
     */
    @SuppressLint("SetTextI18n")
    private fun showTomorrow() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Same fallback to 0 as in showWeek, read from the tomorrow section.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (fortuneBean?.result?.tomorrow?.summary?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (fortuneBean?.result?.tomorrow?.love?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (fortuneBean?.result?.tomorrow?.money?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (fortuneBean?.result?.tomorrow?.career?:0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = (fortuneBean?.result?.tomorrow?.health?:0)
        // Same percent formula as showWeek: tomorrow's health divided by 5.0, times 100.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = ((fortuneBean?.result?.tomorrow?.health?:0) / 5.0 * 100).toString() +"%"
        // Paragraph rules match showWeek: the job row is hidden when empty and the other
        // paragraphs are written only when non-empty.
        if(TextUtils.isEmpty(fortuneBean?.result?.week?.job)){
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${fortuneBean?.result?.week?.job}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.love)){
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${fortuneBean?.result?.week?.love}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.money)){
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${fortuneBean?.result?.week?.money}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.career)){
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${fortuneBean?.result?.week?.career}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.health)){
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${fortuneBean?.result?.week?.health}"
        }
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t"+ fortuneBean?.result?.tomorrow?.star
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t"+ fortuneBean?.result?.tomorrow?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t"+ fortuneBean?.result?.tomorrow?.number
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "${fortuneBean?.result?.tomorrow?.presummary}"


    }

    /**
     * Today tab: tab three gets the indicator. Ratings and health come from today and paragraphs
     * from week. The lucky star, color, number and summary lines are not written here, so they
     * keep whatever the last tab that sets them wrote.
     */
    private fun showToday() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Same values and 0 fallback as showWeek, since both read the today section.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (fortuneBean?.result?.today?.summary?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (fortuneBean?.result?.today?.love?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (fortuneBean?.result?.today?.money?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (fortuneBean?.result?.today?.career?:0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = (fortuneBean?.result?.today?.health?:0)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = ((fortuneBean?.result?.today?.health?:0) / 5.0 * 100).toString() +"%"
        // Same week-based paragraph rules as showWeek and showTomorrow.
        if(TextUtils.isEmpty(fortuneBean?.result?.week?.job)){
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${fortuneBean?.result?.week?.job}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.love)){
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${fortuneBean?.result?.week?.love}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.money)){
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${fortuneBean?.result?.week?.money}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.career)){
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${fortuneBean?.result?.week?.career}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.week?.health)){
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${fortuneBean?.result?.week?.health}"
        }
    }

    /**
     * Month tab: tab four gets the indicator. Ratings and health are read from today, and
     * paragraphs from month. The lucky lines and summary are left as they were.
     */
    private fun showMonth() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Ratings read the today section, as in showWeek and showToday.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (fortuneBean?.result?.today?.summary?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (fortuneBean?.result?.today?.love?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (fortuneBean?.result?.today?.money?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (fortuneBean?.result?.today?.career?:0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = (fortuneBean?.result?.today?.health?:0)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = ((fortuneBean?.result?.today?.health?:0) / 5.0 * 100).toString() +"%"
        // The job row visibility follows month.job, and the other month paragraphs replace the
        // current text only when non-empty.
        if(TextUtils.isEmpty(fortuneBean?.result?.month?.job)){
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${fortuneBean?.result?.month?.job}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.month?.love)){
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${fortuneBean?.result?.month?.love}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.month?.money)){
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${fortuneBean?.result?.month?.money}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.month?.career)){
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${fortuneBean?.result?.month?.career}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.month?.health)){
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${fortuneBean?.result?.month?.health}"
        }

    }

    /**
     * Year tab: tab five gets the indicator. Ratings and health are read from today and paragraphs
     * from year. The lucky lines and summary are left unchanged.
     */
    private fun showYear() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, indicatorDrawable)

        // The today section feeds the ratings here as well, so the bars match the week, today and
        // month tabs.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (fortuneBean?.result?.today?.summary?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (fortuneBean?.result?.today?.love?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (fortuneBean?.result?.today?.money?:0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (fortuneBean?.result?.today?.career?:0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = (fortuneBean?.result?.today?.health?:0)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = ((fortuneBean?.result?.today?.health?:0) / 5.0 * 100).toString() +"%"
        // Same paragraph rules as the other tabs, using the year section.
        if(TextUtils.isEmpty(fortuneBean?.result?.year?.job)){
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${fortuneBean?.result?.year?.job}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.year?.love)){
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${fortuneBean?.result?.year?.love}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.year?.money)){
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${fortuneBean?.result?.year?.money}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.year?.career)){
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${fortuneBean?.result?.year?.career}"
        }
        if(!TextUtils.isEmpty(fortuneBean?.result?.year?.health)){
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${fortuneBean?.result?.year?.health}"
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Launch callback for ViewClicks. It runs AdManager.checkThenLaunch and, inside its block,
     * opens AstroSelectActivity for result.
     */
    inner class ActivityLaunchCallback : ViewClicks.ActivityLaunchCallback {
        override fun onAction() {
            AdManager.checkThenLaunch(requireActivity()) {
                val target = Intent(requireContext(), AstroSelectActivity::class.java)
                // Uses request code 999 so onActivityResult reloads the sign, just as the settings
                // click does.
                startActivityForResult(target, 999)
            }
        }
    }

    // Radio check handler: once the check passes, resets the chosen container and shows an ad in fl_a_container.
    private suspend fun handleRadioSelection(group: RadioGroup, checkedId: Int) {
        // Every branch clears fl_a_container and shows an ad in it from inside
        // AdManager.checkThenShow, because each reset helper delegates to resetPrimaryContainer.
        // An id outside the five listed does nothing, and the group argument is not read.
        when (checkedId) {
            R.id.rb_global -> {
                AdManager.checkThenShow(requireActivity()) {
                    resetPrimaryContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_korean -> {
                AdManager.checkThenShow(requireActivity()) {
                    resetSecondContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_art -> {
                AdManager.checkThenShow(requireActivity()) {
                    resetAltContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_v_studio -> {
                AdManager.checkThenShow(requireActivity()) {
                    resetThirdContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }

            R.id.rb_world_music -> {
                AdManager.checkThenShow(requireActivity()) {
                    resetFourthContainer()
                    AdManager.showAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
                }
            }
        }
    }

    // Each radio branch clears the ad container before the next ad is shown in it.
    private fun resetPrimaryContainer() = requireView().findViewById<FrameLayout>(R.id.fl_a_container).removeAllViews()
    /**
     * These helpers all call resetPrimaryContainer, so they clear the same fl_a_container and
     * differ only in name.
     */
    private fun resetSecondContainer() = resetPrimaryContainer()
    private fun resetAltContainer() = resetPrimaryContainer()
    private fun resetThirdContainer() = resetPrimaryContainer()
    private fun resetFourthContainer() = resetPrimaryContainer()
}

/*
 * Nested holders for the fortune answer. Result splits into day scores for today and tomorrow and
 * text summaries for week, month and year. Every field defaults to null, so any part missing from
 * the JSON stays null and readers must check it.
 */
package com.uutisjd.qagakdj

/** Fortune API answer (Gson): msg is "ok" on success; scores are 0-5. */
class AstroFortuneBean(val msg: String? = null, val result: Result? = null) {
    class Result(
        val today: Day? = null, val tomorrow: Day? = null,
        val week: Period? = null, val month: Period? = null, val year: Period? = null
    )

    class Day(
        val summary: Int? = null, val love: Int? = null, val money: Int? = null, val career: Int? = null,
        val health: Int? = null, val star: String? = null, val color: String? = null, val number: String? = null,
        val presummary: String? = null
    )

    class Period(
        val job: String? = null, val love: String? = null, val money: String? = null,
        val career: String? = null, val health: String? = null
    )
}

/*
 * Carries one immutable event type and value from the speed test to its observers.
 */
package app.net.speed

/** One event of a speed test: type 3 = delay (ms), 5 = live speed (B/s), 6 = end (average B/s). */
class SpeedResult(private val type: Int, private val value: Long) {
    fun getType(): Int = type

    fun getValue(): Long = value
}

/*
 * Keeps three Long counters that start at zero. Each setter overwrites its own counter, and only
 * the top speed has a getter.
 */
package app.net.speed.monitor

/** Stage, top speed and progress of one speed test run. */
class SpeedMonitor {
    private var stage = 0L
    private var maxSpeed = 0L
    private var progress = 0L

    fun setStage(value: Long) {
        stage = value
    }

    fun getMaxSpeed(): Long = maxSpeed

    fun setMaxSpeed(value: Long) {
        maxSpeed = value
    }

    fun setProgress(value: Long) {
        progress = value
    }
}

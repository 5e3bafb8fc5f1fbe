/*
 * Scales byte rates into a value and a unit, and prints doubles with two decimals and a dot in any
 * locale.
 */
package app.net.speed

import java.util.Locale

object SizeFormatUtil {
    class SizeEntry(val value: Double, val unit: String)

    private val units = arrayOf("KB/s", "MB/s", "GB/s")

    /** Bytes per second scaled to the largest unit that keeps the value under 1024. */
    fun formatKbSize(size: Long): SizeEntry {
        /**
         * For example, 5,242,880 B/s is 5120 KB/s, which scales once more to 5.0 MB/s. At GB/s the
         * loop stops, so larger values stay over 1024.
         */
        var value = size / 1024.0
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return SizeEntry(value, units[i])
    }

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}

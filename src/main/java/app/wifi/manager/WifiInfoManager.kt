/*
 * Keeps the last WiFi name and speed in memory on one shared instance. The values last only as
 * long as the process, and start as null and 0.
 */
package app.wifi.manager

/** Last known WiFi name (set by the home screen) and the last measured speed. */
class WifiInfoManager private constructor() {
    private var wifiName: String? = null
    private var totalSpeed = 0f

    fun setWifiName(name: String?) {
        wifiName = name
    }

    fun getCurrentWifiName(): String? = wifiName

    fun setTotalSpeed(speed: Float) {
        totalSpeed = speed
    }

    companion object {
        /**
         * Created once when the companion loads, so getInstance always hands back this same
         * object.
         */
        private val instance = WifiInfoManager()

        @JvmStatic
        fun getInstance(): WifiInfoManager = instance
    }
}

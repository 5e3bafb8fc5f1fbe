/*
 * One shared, mutable device list: any holder of the instance may add or clear entries, and
 * deviceCount always reads its current size.
 */
package common.network.scan

/** App-wide list of the devices found on the current network (addresses). */
class DeviceScanner private constructor() {
    val devices: MutableList<String> = mutableListOf()

    val deviceCount: Int
        get() = devices.size

    companion object {
        private val scanner = DeviceScanner()

        @JvmStatic
        fun getInstance(): DeviceScanner = scanner
    }
}

/*
 * Holds one test result as six preformatted strings, which HistoryStore stores through Gson. Being
 * Serializable, it can also travel in an Intent or a Bundle.
 */
package app.speedtest.ui.speed;

import java.io.Serializable;

/** One saved speed test. */
public class NetSpeedBean implements Serializable {
    /**
     * Gson writes and reads these fields by name, so renaming one drops that value from entries
     * already saved.
     */
    private String wifiName;
    private String upSpeed;
    private String downSpeed;
    private String nds;
    private String netType;
    private String time;

    public String getWifiName() { return wifiName; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public String getUpSpeed() { return upSpeed; }
    public void setUpSpeed(String upSpeed) { this.upSpeed = upSpeed; }
    public String getDownSpeed() { return downSpeed; }
    public void setDownSpeed(String downSpeed) { this.downSpeed = downSpeed; }
    public String getNds() { return nds; }
    public void setNds(String nds) { this.nds = nds; }
    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}

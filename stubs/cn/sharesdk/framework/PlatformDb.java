// Stand-in for the Mob ShareSDK: what a platform stored about the signed-in user.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    private final Map<String, String> values = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    Map<String, String> values() {
        return values;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }
}

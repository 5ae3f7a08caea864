// Stand-in server: /iot/device/info for the BLE device screens, until DeviceEndpoints (the device helper's /iot/...) serves it.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A user's bound devices (deviceId, deviceKey "name[div]mac", productKey, deviceState 1 = bound) and
 * the device info lookup the switch and light screens make by deviceKey or deviceId (code 1000).
 */
public final class BleEndpoints {
    private static final Map<StandInServer, Map<String, List<Map<String, Object>>>> DEVICES = new WeakHashMap<>();
    private static long nextId = 1;

    private BleEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("/iot/device/info", r -> {
            Map<String, Object> device = find(s, r.param("uid"), r.param("deviceId"), r.param("deviceKey"));
            return device == null ? StandInServer.reply(1001, "设备不存在", null)
                    : StandInServer.reply(1000, "success", device);
        });
    }

    /** The user bound this device earlier (with the search screen); returns its record. */
    public static synchronized Map<String, Object> bind(StandInServer s, String uid, String productKey, String deviceKey) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("deviceId", nextId++);
        device.put("deviceKey", deviceKey);
        device.put("productKey", productKey);
        device.put("deviceState", 1);
        DEVICES.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(uid, k -> new ArrayList<>()).add(device);
        return device;
    }

    static synchronized Map<String, Object> find(StandInServer s, String uid, String deviceId, String deviceKey) {
        Map<String, List<Map<String, Object>>> users = DEVICES.get(s);
        List<Map<String, Object>> devices = users == null || uid == null ? null : users.get(uid);
        if (devices == null) {
            return null;
        }
        for (Map<String, Object> d : devices) {
            if (deviceId != null ? deviceId.equals(String.valueOf(d.get("deviceId"))) : d.get("deviceKey").equals(deviceKey)) {
                return d;
            }
        }
        return null;
    }
}

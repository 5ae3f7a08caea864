// Stand-in server: a BLE device the user added earlier, put in through the device server's own endpoints (DeviceEndpoints).
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The BLE screens read their device from /iot/device/info, which DeviceEndpoints answers; this puts
 * one there as the search screen would have (a home of the user's, then POST /iot/device with
 * deviceState 1 = bound). The user id must be numeric, as the device server's are.
 */
public final class BleEndpoints {
    private BleEndpoints() {
    }

    /** Adds the device (deviceKey "uid[div]mac" or a bare mac) to a new home of the user; returns its record. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> bind(StandInServer s, String uid, String productKey, String deviceKey) {
        Map<String, Object> home = (Map<String, Object>) call(s, "POST", "/iot/home", "uid", uid, "homeName", "我的家").get("data");
        String homeId = String.valueOf(((Number) home.get("homeId")).longValue());
        return (Map<String, Object>) call(s, "POST", "/iot/device", "uid", uid, "homeId", homeId,
                "deviceKey", deviceKey, "productKey", productKey, "deviceState", "1").get("data");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(StandInServer s, String method, String path, String... params) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(s.url() + path + query).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

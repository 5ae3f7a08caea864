package com.branelio.module_device;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;


import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/** What the device tests share: the user's homes and requests to the stand-in as their other phones would send them, and screens. */
public final class DeviceTestUser {
    private DeviceTestUser() {
    }

    /** Sends one request to the stand-in as another of the user's phones would, returns the answer. */
    public static String call(StandInServer server, String method, String path, String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path + query).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Adds a home for the user at the stand-in; returns its JSON as the screens pass it ("homeInfoStr"). */
    public static String addHome(StandInServer server, String uid, String name, double lat, double lng) throws IOException {
        String reply = call(server, "POST", "/iot/home", "uid", uid, "homeName", name, "homeAddress", name + "路1号",
                "homeLat", "" + lat, "homeLng", "" + lng);
        return JsonParser.parseString(reply).getAsJsonObject().get("data").toString();
    }

    /**
     * A BLE device the user added earlier, as the search screen adds it (bound: deviceState 1), in a
     * home of its own; the BLE screens then read it from /iot/device/info.
     */
    public static void addDevice(StandInServer server, String uid, String productKey, String deviceKey) throws IOException {
        String homeId = data(server, "POST", "/iot/home", "uid", uid, "homeName", "我的家").getAsJsonObject().get("homeId").getAsString();
        call(server, "POST", "/iot/device", "uid", uid, "homeId", homeId, "deviceKey", deviceKey, "productKey", productKey, "deviceState", "1");
    }

    /** The data of the stand-in's answer to a request, as JSON. */
    public static JsonElement data(StandInServer server, String method, String path, String... params) throws IOException {
        return JsonParser.parseString(call(server, method, path, params)).getAsJsonObject().get("data");
    }

    /** Hosts a tab of the main page (a route to a BaseFragment) in a screen of its own, shown. */
    public static Fragment openTab(String route) {
        return openTab(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), route);
    }

    /** Hosts the tab in the given screen, shown. */
    public static Fragment openTab(FragmentActivity host, String route) {
        Fragment tab = (Fragment) ARouter.getInstance().build(route).navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        return tab;
    }

    /** The text of the shown view with this id under the root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

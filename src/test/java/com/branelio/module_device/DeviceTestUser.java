package com.branelio.module_device;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.manager.DeviceStateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.server.StandInServer;

/** A signed-in user for the device tests, stored as the login screens store it, and its homes. */
public final class DeviceTestUser {
    private DeviceTestUser() {
    }

    /**
     * Signs the user in at the stand-in and stores "loginToken" and "userInfo" as the login code
     * does. The pages earlier tests left open stop hearing home, room and device changes (on a
     * phone they went with their process).
     */
    public static void signIn(StandInServer server, String uid) throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        Field listeners = DeviceStateManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        String token = server.accounts.signIn(uid);
        Tools.setSPValue(context, "loginToken", "{\"token\":\"" + token + "\",\"tokenHeader\":\"Bearer \"}");
        Tools.setSPValue(context, "userInfo", "{\"uid\":\"" + uid + "\",\"username\":\"用户" + uid + "\",\"phone\":\"13800000000\"}");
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

    /** The data of the stand-in's answer to a request, as JSON. */
    public static JsonElement data(StandInServer server, String method, String path, String... params) throws IOException {
        return JsonParser.parseString(call(server, method, path, params)).getAsJsonObject().get("data");
    }

    /** Hosts a tab of the main page (a route to a BaseFragment) in a screen of its own, shown. */
    public static Fragment openTab(String route) {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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

package com.branelio.module_device;

import android.content.Context;

import com.branelio.module_widget.common.Tools;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/** A signed-in user for the device tests, stored as the login screens store it, and its homes. */
public final class DeviceTestUser {
    private DeviceTestUser() {
    }

    /** Signs the user in at the stand-in and stores "loginToken" and "userInfo" as the login code does. */
    public static void signIn(StandInServer server, String uid) {
        Context context = RuntimeEnvironment.getApplication();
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
}

package com.branelio.device_moxibustion01;

import android.app.Activity;
import android.content.Intent;

import com.branelio.module_widget.common.Tools;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.MoxEndpoints;
import standin.server.StandInServer;

/** What the moxibustion tests share: a person the servers know, a signed-in user, opening a screen. */
final class MoxTestKit {
    private MoxTestKit() {
    }

    /** A person of the user directory as the moxibustion server knows them (gender 1 男, 2 女). */
    static Map<String, Object> person(StandInServer server, String uid, String username, String phone, int gender) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("username", username);
        info.put("phone", phone);
        info.put("gender", gender);
        MoxEndpoints.person(server, info);
        return info;
    }

    /** Signs the person in and stores the login and the user as the login screen does. */
    static void signIn(StandInServer server, Map<String, Object> person) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("token", server.accounts.signIn(String.valueOf(person.get("uid"))));
        login.put("tokenHeader", "Bearer ");
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "loginToken", new Gson().toJson(login));
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "userInfo", new Gson().toJson(person));
    }

    static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

package com.branelio.device_moxibustion01;

import android.app.Activity;
import android.content.Intent;

import com.branelio.module_widget.common.Tools;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * A person who registered with the user server (the SMS code read from the stand-in's log), as
     * that server finds them by phone; the moxibustion server learns of them too.
     */
    static Map<String, Object> registered(StandInServer server, String phone) {
        String[] code = new String[1];
        Pattern sms = Pattern.compile("SMS code for " + phone + " \\(type 0\\): (\\d{6})");
        Handler reader = new Handler() {
            @Override
            public void publish(LogRecord record) {
                Matcher m = sms.matcher(String.valueOf(record.getMessage()));
                if (m.find()) {
                    code[0] = m.group(1);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("standin").addHandler(reader);
        call(server, "/sso-hx-user/sms?type=0&mobile=" + phone);
        Logger.getLogger("standin").removeHandler(reader);
        call(server, "/sso-hx-user/mobileRegister?password=secret1&mobile=" + phone + "&code=" + code[0]);
        Map<String, Object> reply = new Gson().fromJson(call(server, "/sso-hx-user/findUserByMobile?mobile=" + phone), Map.class);
        Map<String, Object> info = (Map<String, Object>) reply.get("data");
        MoxEndpoints.person(server, info);
        return info;
    }

    private static String call(StandInServer server, String path) {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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

package com.branelio.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.branelio.module_main.view.MainPageActivity;
import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the user tests share: the SMS codes the stand-in logs, taps and typing, a signed-in user. */
final class UserTestKit {
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+) \\(type \\d\\): (\\d{6})");
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Handler READER = new Handler() {
        @Override
        public void publish(LogRecord record) {
            Matcher m = SMS.matcher(String.valueOf(record.getMessage()));
            if (m.find()) {
                codes.put(m.group(1), m.group(2));
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    private UserTestKit() {
    }

    /**
     * Before each test: ARouter keeps the first test's application (it initialises once a
     * process), so it is pointed at this test's; and the stand-in's log is read from now on.
     */
    static void setUp() throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app());
        readSms();
    }

    private static void readSms() {
        codes.clear();
        Logger.getLogger("standin").removeHandler(READER);
        Logger.getLogger("standin").addHandler(READER);
    }

    /** The last SMS code sent to the phone, waiting for it. */
    static String smsCode(String phone) {
        AppDriver.waitUntil(() -> codes.containsKey(phone));
        return codes.remove(phone);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for a toast with the text. */
    static void toast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the stand-in as a client would: GET, or POST when post is set; answers the JSON. */
    static JsonObject call(String server, String path, boolean post) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setRequestMethod(post ? "POST" : "GET");
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Registers an account through the user server, as the register screen does. */
    static void register(String server, String phone, String password) throws IOException {
        call(server, "/sso-hx-user/sms?type=0&mobile=" + phone, false);
        JsonObject reply = call(server, "/sso-hx-user/mobileRegister?type=0&mobile=" + phone + "&password="
                + password + "&code=" + smsCode(phone), true);
        assertEquals(20000, reply.get("code").getAsInt());
    }

    /** Registers and signs the user in, storing the login and profile as the login screens do. */
    static void signedIn(String server, String phone, String password) throws IOException {
        register(server, phone, password);
        JsonObject login = call(server, "/sso-server/client/mobileLogin?mobile=" + phone + "&password=" + password, true)
                .getAsJsonObject("data");
        Tools.setSPValue(app(), "loginToken", login.toString());
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/sso-hx-user/info").openConnection();
        c.setRequestProperty("Authorization", login.get("tokenHeader").getAsString() + login.get("token").getAsString());
        try (InputStream in = c.getInputStream()) {
            JsonObject info = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            Tools.setSPValue(app(), "userInfo", info.get("data").toString());
        }
    }

    /** A login went on: the login and profile stored, the screen closed, the main page opened. */
    static void assertWentToMain(Activity login) {
        AppDriver.waitUntil(() -> login.isFinishing()
                && shadowOf((Application) app()).peekNextStartedActivity() != null);
        assertNotNull(Tools.getSPValue(app(), "loginToken"));
        assertNotNull(Tools.getSPValue(app(), "userInfo"));
        assertEquals(MainPageActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the user tests share: the SMS codes the stand-in logs, taps and typing, a signed-in user. */
final class UserTestKit {
    /**
     * Matches the SMS line StandInServer logs. Group 1 is the phone, group 2 the six-digit code.
     */
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+) \\(type \\d\\): (\\d{6})");
    /**
     * Keyed by phone; a later code for the same phone replaces the earlier one.
     */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Publishing happens on StandInServer's logging threads, hence the concurrent collections.
     */
    private static final Handler READER = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // String.valueOf turns a null message into "null" instead of failing.
            requests.add(String.valueOf(record.getMessage()));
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

    /** Before each test: the stand-in's log is read from now on, earlier codes and requests forgotten. */
    static void setUp() {
        codes.clear();
        requests.clear();
        // Removed before it is added, so repeated setUp calls never attach it twice, which would
        // record each line twice.
        Logger.getLogger("standin").removeHandler(READER);
        Logger.getLogger("standin").addHandler(READER);
    }

    /** The last SMS code sent to the phone, waiting for it. */
    static String smsCode(String phone) {
        AppDriver.waitUntil(() -> codes.containsKey(phone));
        // The code is removed, so the next call waits for a new code instead of reusing this one.
        return codes.remove(phone);
    }

    /** Waits for a request of the path, with the parameter (name=value), to reach the stand-in. */
    static void requested(String path, String param) {
        // Spaces around the path keep it from matching a longer path that begins with it. The
        // parameter may appear anywhere in the line.
        AppDriver.waitUntil(() -> requests.stream().anyMatch(line -> line.contains(" " + path + " ") && line.contains(param)));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for a toast with the text. */
    static void toast(String text) {
        // Only the latest toast counts. If it already has the text, the wait passes at once.
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen the app starts next, waiting for it (ARouter starts screens a moment later). */
    static <T extends Activity> T openStarted() {
        AppDriver.waitUntil(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        return AppDriver.openNext();
    }

    /** The class name of the screen the app started next, waiting for it. */
    static String started() {
        AppDriver.waitUntil(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        // Also takes the intent off the started queue.
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the stand-in as a client would: GET, or POST when post is set; answers the JSON. */
    static JsonObject call(String server, String path, boolean post) throws IOException {
        // No body is sent even for POST; all parameters travel in the query string.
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
        // Any other reply code fails here, before the test's own steps begin.
        assertEquals(20000, reply.get("code").getAsInt());
    }

    /** Registers and signs the user in, storing the login and profile as the login screens do. */
    static void signedIn(String server, String phone, String password) throws IOException {
        register(server, phone, password);
        JsonObject login = call(server, "/sso-server/client/mobileLogin?mobile=" + phone + "&password=" + password, true)
                .getAsJsonObject("data");
        // The whole data object is stored as JSON under loginToken.
        Tools.setSPValue(app(), "loginToken", login.toString());
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/sso-hx-user/info").openConnection();
        // The header is tokenHeader followed directly by token, with nothing added between them.
        c.setRequestProperty("Authorization", login.get("tokenHeader").getAsString() + login.get("token").getAsString());
        try (InputStream in = c.getInputStream()) {
            JsonObject info = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            // Only the reply's data object is stored. UserCentreTest reads it back as a UserInfo.
            Tools.setSPValue(app(), "userInfo", info.get("data").toString());
        }
    }

    /** A login went on: the login and profile stored, the screen closed, the main page opened. */
    static void assertWentToMain(Activity login) {
        // Both must hold at once: the login screen finishing and a screen started.
        AppDriver.waitUntil(() -> login.isFinishing()
                && shadowOf((Application) app()).peekNextStartedActivity() != null);
        assertNotNull(Tools.getSPValue(app(), "loginToken"));
        assertNotNull(Tools.getSPValue(app(), "userInfo"));
        assertEquals(MainPageActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}

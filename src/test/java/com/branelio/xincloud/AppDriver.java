package com.branelio.xincloud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelio.module_widget.common.Tools;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * Drives the app under Robolectric as a person would: follows the screens it starts, waits for the
 * stand-in server's answers, reads what a screen shows.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Runs the main looper this long while requests and links answer on other threads. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The intent of the next screen the app started, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the next screen the app started, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext() {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the user in at the stand-in server and stores "loginToken" and "userInfo" as the login
     * code does.
     */
    public static void signIn(StandInServer server, String uid) {
        Context context = RuntimeEnvironment.getApplication();
        String token = server.accounts.signIn(uid);
        Tools.setSPValue(context, "loginToken", "{\"token\":\"" + token + "\",\"tokenHeader\":\"Bearer \"}");
        Tools.setSPValue(context, "userInfo", "{\"uid\":\"" + uid + "\",\"username\":\"用户" + uid + "\",\"phone\":\"13800000000\"}");
    }

    /**
     * Registers the phone with the user server (the SMS code read from the stand-in's log) and
     * returns the account as that server finds it by phone (uid, username, phone, ...).
     */
    public static Map<String, Object> register(StandInServer server, String phone) {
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
        return (Map<String, Object>) reply.get("data");
    }

    private static String call(StandInServer server, String path) {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown text views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

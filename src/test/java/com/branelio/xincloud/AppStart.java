package com.branelio.xincloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.mqtt.StandInBroker;
import standin.server.StandInServer;

/**
 * The app's start (README): runs it under Robolectric as Android would, from the launcher of the
 * manifest, with the stand-in server and MQTT broker, and prints each screen it reaches with its
 * texts and a PNG under target/screens. The app's stored preferences are kept in target/device between starts.
 * -Dxin.script=FILE runs its lines on the screens: "tap ID", "type ID TEXT", "wait MS", "back",
 * "restart" (opens the app from its launcher again), "sms PHONE ID" (types the SMS code the
 * stand-in server sent to the phone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File DEVICE = new File("target/device/shared_prefs");
    private static final File SCREENS = new File("target/screens");
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+) \\(type \\d\\): (\\d{6})");
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Deque<Activity> screens = new ArrayDeque<>();
    private int shown;
    private String toast;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        StandInBroker broker = StandInBroker.start();
        Logger.getLogger("standin").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Matcher sms = SMS.matcher(String.valueOf(record.getMessage()));
                if (sms.find()) {
                    smsCodes.put(sms.group(1), sms.group(2));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copy(DEVICE, prefs);
        try {
            Activity screen = launch();
            String script = System.getProperty("xin.script");
            if (script != null) {
                for (String line : Files.readAllLines(new File(script).toPath())) {
                    screen = run(screen, line.trim());
                }
            }
        } finally {
            copy(prefs, DEVICE);
            server.stop();
            broker.stop();
        }
    }

    /** Opens the app from its launcher, as a tap on its icon does, and plays the splash to its end. */
    private Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        VideoView video = screen.findViewById(R.id.video_splash);
        if (video != null) {
            shadowOf(video).getOnPreparedListener().onPrepared(null);
            show(screen);
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            screen = follow(screen);
        }
        return screen;
    }

    private Activity run(Activity screen, String line) throws InterruptedException {
        String[] words = line.split(" ", 3);
        int id = words.length > 1 ? screen.getResources().getIdentifier(words[1], "id", screen.getPackageName()) : 0;
        switch (words[0]) {
            case "tap":
                screen.findViewById(id).performClick();
                break;
            case "type":
                ((EditText) screen.findViewById(id)).setText(words.length > 2 ? words[2] : "");
                return screen;
            case "sms":
                id = screen.getResources().getIdentifier(words[2], "id", screen.getPackageName());
                ((EditText) screen.findViewById(id)).setText(smsCodes.get(words[1]));
                return screen;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                break;
            case "back":
                screen.onBackPressed();
                break;
            case "restart":
                return launch();
            default:
                return screen;
        }
        return follow(screen);
    }

    /**
     * Opens the screen the app started last, if any; else shows the screen on top, the one under
     * it once the current one has finished.
     */
    private Activity follow(Activity screen) {
        Intent next = AppDriver.nextStarted();
        if (next != null) {
            return open(next);
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        show(screens.peek());
        return screens.peek();
    }

    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            screens.push(screen);
            shadowOf(Looper.getMainLooper()).idle();
            show(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        List<String> texts = AppDriver.texts(root);
        String name = String.format("%02d-%s", ++shown, screen.getClass().getSimpleName());
        System.out.println("== screen " + name + ": " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        String latest = ShadowToast.getTextOfLatestToast();
        if (latest != null && !latest.equals(toast)) {
            toast = latest;
            System.out.println("   toast: " + latest);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SCREENS.mkdirs();
            File png = new File(SCREENS, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("   screenshot: " + png.getPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

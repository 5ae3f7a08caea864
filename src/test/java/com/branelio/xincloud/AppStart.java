package com.branelio.xincloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.branelio.module_device.DeviceTestUser;
import com.king.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.ble.BleProduct;
import standin.ble.ColorLight01Product;
import standin.ble.MoxProduct;
import standin.ble.Switch01Product;
import standin.mqtt.StandInBroker;
import standin.server.StandInServer;

/**
 * The app's start (README): runs it under Robolectric as Android would, from the launcher of the
 * manifest, with the stand-in server, MQTT broker and BLE products (in range, Bluetooth on), and
 * prints each screen it reaches with its texts, its open dialogs and popups and the toasts, with a
 * PNG of each window under target/screens. Like a new phone each start begins empty; "restart"
 * keeps the phone's stored data and the stand-ins' state.
 * -Dxin.script=FILE runs its lines on the screens as a person would (README lists them). Screens
 * live as on Android: the one below a new screen is paused and stopped; when the top one finishes,
 * the one below gets its result and is resumed, the finished one is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppStart {
    /**
     * Emptied at the start of each run, so only this run's PNGs remain.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Any type. Keyed by phone, a later code for the same phone replaces an earlier one.
     */
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+) \\(type \\d\\): (\\d{6})");
    /**
     * Robolectric records a runtime permission request as a started activity with this action;
     * started() answers it.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Concurrent because the log handler runs on server threads while the main thread reads it.
     */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The app's screens, the top one first; only the top one is resumed. */
    private final Deque<ActivityController<?>> screens = new ArrayDeque<>();
    /**
     * Negative for screens not started for a result; close() then delivers no result.
     */
    private final Map<ActivityController<?>, Integer> requestCodes = new HashMap<>();
    private StandInServer server;
    /**
     * Numbers the screenshots, so the files sort in the order the screens were shown.
     */
    private int shown;
    /**
     * Toasts already printed; show() prints only those after them.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // The native graphics look their JNI classes up once, on the first thread that needs them
        // (a picture decoder reading a file descriptor); a decoder thread's stack can run out in
        // that class loading, and the JVM aborts ("Class not found: java/nio/LongBuffer") or
        // hangs. The main thread looks them up first.
        File empty = File.createTempFile("xin-start", ".png");
        // Decoding an empty file yields no bitmap but triggers the JNI class lookup on this
        // thread.
        try (FileInputStream in = new FileInputStream(empty)) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        empty.delete();
        // listFiles gives null while the directory does not exist yet.
        File[] old = SCREENS.listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        server = StandInServer.start();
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
        Application app = RuntimeEnvironment.getApplication();
        // With GPS enabled, location requests are not refused for a missing provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BleProduct.bluetooth(true);
        // A media source (the clock's tones) plays as on a phone: ready after 0.1 s, 3 s long, all
        // of it buffered once it plays (the buffering listener hears 100 %); no host is reached.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // MediaInfo(3000, 100): 3000 ms long, prepared 100 ms after an asynchronous prepare.
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 100);
            media.scheduleEventAtOffset(1, (player, shadow) -> {
                // The shadow does not hand the listener out, so it is read from the player's
                // field.
                MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
                if (buffering != null) {
                    buffering.onBufferingUpdate(player, 100);
                }
            });
            return media;
        });
        for (BleProduct product : new BleProduct[]{new Switch01Product("A4:C1:38:00:00:01"),
                new ColorLight01Product("A4:C1:38:00:00:02"), new MoxProduct("A4:C1:38:00:00:03", "0102030405060708")}) {
            System.out.println("BLE product in range: " + product.name + " " + product.mac);
        }
        try {
            // The finally block stops the server and broker even when launch or a script line
            // throws.
            launch();
            String script = System.getProperty("xin.script");
            if (script != null) {
                for (String line : Files.readAllLines(new File(script).toPath())) {
                    // Lines are trimmed before the split, so leading spaces do not make an empty
                    // command word.
                    if (!line.isBlank()) {
                        System.out.println("> " + line.trim());
                        run(line.trim());
                    }
                }
            }
        } finally {
            server.stop();
            broker.stop();
        }
    }

    /** Opens the app from its launcher, as a tap on its icon does, and plays the splash to its end. */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Request code -1: the launcher screen returns a result to no one.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        VideoView video = top().findViewById(R.id.video_splash);
        if (video != null) {
            // Robolectric never plays the video, so its listeners are called by hand. The first
            // show() prints the splash while it plays.
            shadowOf(video).getOnPreparedListener().onPrepared(null);
            show();
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        }
        settle();
        show();
    }

    private void run(String line) throws IOException {
        // At most three parts: command, target, rest. The rest may hold spaces, so "type name a b"
        // types "a b".
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "tap":
                tap(find(words[1], words.length > 2 ? words[2] : "1"));
                break;
            case "type":
                ((EditText) find(words[1], "1")).setText(words.length > 2 ? words[2] : "");
                return;
            case "sms":
                ((EditText) find(words[2], "1")).setText(smsCodes.get(words[1]));
                return;
            case "drag":
                // "drag VIEW fx,fy tx,ty [ROW]": the third part splits again into two points and
                // an optional row.
                String[] places = words[2].split(" ", 3);
                drag(find(words[1], places.length > 2 ? places[2] : "1"), point(places[0]), point(places[1]));
                break;
            case "wait":
                // Real time, so that servers and devices can answer during the wait.
                clock(Long.parseLong(words[1]), true);
                break;
            case "back":
                // The topmost window gets back first, so an open dialog closes before its screen
                // does.
                View window = windows().get(0);
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "bluetooth":
                BleProduct.bluetooth("on".equals(words[1]));
                break;
            case "picture":
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                Files.copy(new File(words[1]).toPath(), new File(pictures, new File(words[1]).getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                return;
            case "frame":
                frame(new File(words[1]));
                break;
            case "open":
                openDeclared(words[1]);
                break;
            case "release":
                // Split into four, so the description may contain spaces.
                String[] release = line.split(" ", 4);
                DeviceTestUser.call(server, "POST", "/app/android/release", "appCode", release[1],
                        "versionState", release[2], "appDesc", release[3]);
                return;
            case "restart":
                // Screens are destroyed from the top down. Stored data and the servers stay, and
                // launch() starts as a tap on the icon would.
                while (!screens.isEmpty()) {
                    destroy(screens.peek());
                }
                launch();
                return;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
        settle();
        show();
    }

    // ---------------------------------------------------------------- screens

    private Activity top() {
        if (screens.isEmpty()) {
            throw new IllegalStateException("the app is closed ('restart' opens it again)");
        }
        return screens.peek().get();
    }

    /**
     * Runs what the app asked for until nothing is left: the screens it started open on top, the
     * permissions it asked for are allowed, the screens that finished close.
     */
    private void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Robolectric hands the started screens back newest first.
            Deque<IntentForResult> started = new ArrayDeque<>();
            // The empty check comes first because top() throws when no screen is left. Popped
            // newest first and pushed to the front, so three starts n3, n2, n1 iterate as n1, n2,
            // n3.
            for (IntentForResult next; !screens.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.push(next);
            }
            for (IntentForResult next : started) {
                started(next.intent, next.requestCode);
                changed = true;
            }
            // Started screens are handled before finished ones, so a screen that starts another
            // and finishes has its child opened first.
            if (changed) {
                continue;
            }
            for (ActivityController<?> screen : screens) {
                if (screen.get().isFinishing()) {
                    close(screen);
                    changed = true;
                    // close() changes the deque, so iteration stops and the loop begins again.
                    break;
                }
            }
        }
    }

    private void started(Intent intent, int requestCode) {
        // A permission request opens no screen. It is granted at once and answered to the top
        // screen, which asked.
        if (PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PERMISSION_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("   permission allowed: " + Arrays.toString(names));
            int[] granted = new int[names.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, granted));
            return;
        }
        if (intent.getComponent() == null) {
            // An implicit intent is resolved against the manifest. A target in another package, or
            // none, means nothing opens.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("   leaves the app: " + intent);
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // CLEAR_TOP destroys from the top down to and including the topmost screen of that class,
        // then opens a new one.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<?> screen : new ArrayList<>(screens)) {
                if (screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (screens.contains(screen)) {
                        destroy(screens.peek());
                    }
                    break;
                }
            }
        }
        open(intent, requestCode);
    }

    private void open(Intent intent, int requestCode) {
        // Android's order: the old screen is paused before the new one is created and resumed, and
        // stopped after it.
        ActivityController<?> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<?> screen = Robolectric.buildActivity(type, intent);
            screens.push(screen);
            requestCodes.put(screen, requestCode);
            screen.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            below.stop();
        }
    }

    /** A finished screen closes; when it was on top, the one below gets its result and is resumed. */
    private void close(ActivityController<?> screen) {
        // A finished screen that is not on top is already paused and stopped by open(), so destroy
        // alone is left.
        if (screen != screens.peek()) {
            screens.remove(screen);
            screen.destroy();
            return;
        }
        screen.pause();
        screens.pop();
        ActivityController<?> below = screens.peek();
        if (below != null) {
            // The result arrives after restart and before resume, as onActivityResult precedes
            // onResume.
            below.restart();
            if (requestCodes.get(screen) >= 0) {
                shadowOf(below.get()).receiveResult(screen.getIntent(), shadowOf(screen.get()).getResultCode(),
                        shadowOf(screen.get()).getResultIntent());
            }
            below.resume();
        }
        screen.stop().destroy();
        if (below == null) {
            System.out.println("== the app has closed");
        }
    }

    private void destroy(ActivityController<?> screen) {
        // Only the top screen is resumed; the others are already stopped.
        if (screen == screens.peek()) {
            screen.pause().stop();
        }
        screens.remove(screen);
        screen.destroy();
    }

    /** A screen the manifest declares, opened by its class (full or simple name), as "am start -n" does. */
    private void openDeclared(String name) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // Matching on "." + name keeps "Main" from matching a class such as "XMain".
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    // NEW_TASK is required for a start from the application context.
                    app.startActivity(new Intent().setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no declared screen " + name);
    }

    // ---------------------------------------------------------------- windows and views

    /** The windows of the top screen, the topmost first (its dialogs and popups, then itself). */
    private List<View> windows() {
        Activity top = top();
        List<View> below = new ArrayList<>();
        for (ActivityController<?> screen : screens) {
            // Windows of the screens below are still registered and are left out by their decor
            // views.
            if (screen.get() != top) {
                below.add(screen.get().getWindow().getDecorView());
            }
        }
        List<View> windows = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Activity owner = owner(root.getContext());
            if (root.isShown() && !below.contains(root) && (owner == null || owner == top)) {
                // Inserted at the front, so windows registered later, which lie higher, come
                // first.
                windows.add(0, root);
            }
        }
        return windows;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The shown view with the id name, or else showing the text name, in the topmost window that
     * has one, down to the first modal window (a dialog: what lies under it takes no taps); of
     * several (the rows of a list), the row-th, or the one in the row showing that text.
     */
    private View find(String name, String row) {
        Activity top = top();
        // 0 when no id has that name; name is then matched as a shown text.
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        for (View window : windows()) {
            List<View> found = new ArrayList<>();
            collect(window, id, name, found);
            // A numeric row picks the row-th match in this window, counted from 1. With fewer
            // matches, the text search below is skipped.
            if (row.matches("\\d+")) {
                if (found.size() >= Integer.parseInt(row)) {
                    return found.get(Integer.parseInt(row) - 1);
                }
                found.clear();
            }
            for (View view : found) {
                View item = view;
                // Climbs to the row, the child of the nearest list; with no list above, up to the
                // window's root.
                while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)
                        && !(item.getParent() instanceof RecyclerView)) {
                    item = (View) item.getParent();
                }
                List<View> texts = new ArrayList<>();
                // Id 0 makes collect match the row argument as text inside that row.
                collect(item, 0, row, texts);
                if (!texts.isEmpty()) {
                    return view;
                }
            }
            // A window without NOT_TOUCH_MODAL or NOT_FOCUSABLE is modal, so the search stops at
            // it unless it is the screen itself.
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0
                    && window != top.getWindow().getDecorView()) {
                throw new IllegalStateException("no view " + name + " " + row + " in the "
                        + window.getClass().getSimpleName() + " open on " + top.getClass().getName()
                        + " (the screen under it takes no taps)");
            }
        }
        throw new IllegalStateException("no view " + name + " " + row + " on " + top.getClass().getName());
    }

    private static void collect(View view, int id, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((id != 0 && view.getId() == id)
                || (id == 0 && view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** A tap: the view's click, or that of the row or clickable view it lies in; else nothing happens. */
    private static void tap(View view) {
        // The walk ends at the first clickable view, at a list row, or at the root.
        for (View v = view; ; v = (View) v.getParent()) {
            ViewParent parent = v.getParent();
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // A view in a list row gets the list's item click, with that row's position and id.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                System.out.println("   nothing happens: " + view + " takes no tap");
                return;
            }
        }
    }

    /** "x,y" as parts of a view's width and height. */
    private static float[] point(String place) {
        // Fractions of the view: "0.5,0.5" is its centre.
        String[] xy = place.split(",");
        return new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
    }

    /**
     * A finger put on the view at from, held as for a long press, moved to to and lifted; the
     * view is first scrolled into sight. While the finger is down, frames come with the clock (a
     * list dragged past its edge scrolls itself each frame until the finger lifts), and after it
     * the drop's animations run.
     */
    private void drag(View view, float[] from, float[] to) {
        // The view is brought into sight first; immediate, so its location below is final.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // With the Choreographer paused, frames run only as clock() advances time.
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        float x = at[0] + from[0] * view.getWidth();
        float y = at[1] + from[1] * view.getHeight();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 600 ms is longer than Android's default 500 ms long-press timeout, so drags that start
        // on a long press begin.
        clock(600, false);
        // Ten moves 20 ms apart. From x 0.5 to 0.1, each step moves 0.04 of the width.
        for (int step = 1; step <= 10; step++) {
            x = at[0] + (from[0] + (to[0] - from[0]) * step / 10) * view.getWidth();
            y = at[1] + (from[1] + (to[1] - from[1]) * step / 10) * view.getHeight();
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            clock(20, false);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        clock(500, false);
        // Up to 50 further frames (1 s) while a frame is still scheduled.
        for (int frames = 0; frames < 50 && ShadowChoreographer.getNextVsyncTimeNanos() != 0; frames++) {
            clock(20, false);
        }
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Lets the app's clock run for ms; in real time too when the servers and devices have time to
     * answer, with the screens the app starts meanwhile opened.
     */
    private void clock(long ms, boolean real) {
        // Steps of 20 ms, so ms is rounded up: 50 gives 60.
        for (long passed = 0; passed < ms; passed += 20) {
            if (real) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // idleFor advances the simulated clock; the real sleep above gives other threads time.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (real) {
                settle();
                display();
            }
        }
    }

    /**
     * The phone's display: each window of the top screen drawn as a frame, so that what runs as it
     * is drawn (a picture fading in) goes on as on a phone.
     */
    private void display() {
        for (View window : screens.isEmpty() ? new ArrayList<View>() : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                Picture frame = new Picture();
                // Drawing into a Picture runs the draw code without keeping an image.
                window.draw(frame.beginRecording(window.getWidth(), window.getHeight()));
                frame.endRecording();
            }
        }
    }

    /** The picture in the file handed to the camera as its next preview frame (its grey levels). */
    private static void frame(File file) throws IOException {
        BufferedImage picture = ImageIO.read(file);
        byte[] grey = new byte[picture.getWidth() * picture.getHeight()];
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                // Grey is the plain mean of R, G and B: (255, 0, 0) gives 85.
                grey[y * picture.getWidth() + x] = (byte) ((((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3);
            }
        }
        if (!CameraManager.previewFrame(grey, picture.getWidth(), picture.getHeight())) {
            System.out.println("   no scanner has the camera open");
        }
    }

    // ---------------------------------------------------------------- printing

    /** Prints the top screen: each of its windows with its texts and a PNG, and the new toasts. */
    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
        if (screens.isEmpty()) {
            return;
        }
        // The file prefix, such as "03-" followed by the activity's simple name.
        String name = String.format("%02d-%s", ++shown, top().getClass().getSimpleName());
        System.out.println("== screen " + name + ": " + top().getClass().getName());
        List<View> windows = windows();
        // The bottom window first, so the screen prints before the windows over it. With three
        // windows, i 0 (topmost) gets "-window3".
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            String file = name + (i < windows.size() - 1 ? "-window" + (windows.size() - i) : "");
            if (i < windows.size() - 1) {
                System.out.println("   -- on top: " + window.getClass().getSimpleName());
            }
            for (String text : AppDriver.texts(window)) {
                System.out.println("   " + text);
            }
            screenshot(window, file);
        }
        // Only the latest toast's text is printed, even when several came since the last show.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void screenshot(View window, String name) {
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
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
}

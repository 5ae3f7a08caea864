package com.calsaza.module_shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** What the shop tests share: screens opened by route or intent, rows, dialogs. */
final class ShopTestKit {
    private ShopTestKit() {
    }

    /** A request to the stand-in as the signed-in user's app would send it; returns the answer. */
    static String request(StandInServer server, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            // The token comes from the stored loginToken JSON, so AppDriver.signIn must have run
            // before this.
            String login = Tools.getSPValue(RuntimeEnvironment.getApplication(), "loginToken");
            c.setRequestProperty("Authorization", "Bearer " + JsonParser.parseString(login).getAsJsonObject().get("token").getAsString());
            // A null body means a request with no body, as the GET calls use.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws an IOException here for an error status, which the catch
            // turns into a test failure.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // AssertionError makes network errors fail the test instead of being checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** The data of a stand-in answer. */
    static JsonElement data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    /** Adds an address for the signed-in user at the stand-in; returns its id. */
    static String address(StandInServer server, String name, boolean isDefault) {
        // receiveStatus 1 marks the new address as the default and 0 leaves it as an ordinary
        // address.
        request(server, "POST", "/sso-hx-app/address/create", "{\"name\":\"" + name + "\",\"phone\":\"13800000001\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"region\":\"南山区\",\"detailAddress\":\"科技园1号\","
                + "\"receiveStatus\":" + (isDefault ? 1 : 0) + "}");
        JsonArray list = data(request(server, "GET", "/sso-hx-app/address/userAddressList", null))
                .getAsJsonObject().getAsJsonArray("addressList");
        // The new address is taken to be the last in the list the server returns.
        return list.get(list.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Places an order of one goods for the signed-in user at the stand-in; returns its id. */
    static String order(StandInServer server, String addressId, String goodsId, String skuId, int quantity) {
        return data(request(server, "POST", "/sso-hx-app/order/generateOrder", "{\"addressId\":\"" + addressId
                + "\",\"payType\":1,\"type\":1,\"goodsId\":\"" + goodsId + "\",\"skuId\":\"" + skuId
                + "\",\"quantity\":" + quantity + "}")).getAsJsonObject().get("result").getAsString();
    }

    /** Opens a screen of the shop with its extras, as Android would. */
    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras go in key/value pairs with String keys; for example ("orderType", 0, "goodsId",
        // "3") gives an int orderType 0 and a String goodsId "3". An odd count or a value that is
        // neither Integer nor String throws.
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                // The value is unboxed so the int overload is used and getIntExtra can read it.
                intent.putExtra((String) extras[i], (int) (Integer) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment of a route, shown in a plain host screen and made visible as the main page does. */
    static Fragment showFragment(String path) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation();
        // commitNow adds the fragment at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /** The row views of a list, laid out tall enough to hold them all. */
    static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        layout(list);
        return list;
    }

    /**
     * 1080 × 20000 exactly, so every row of a long list fits and gets bound.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The first shown view under the root whose text is the given one. */
    static TextView withText(View root, String text) {
        // The search goes depth-first in child order; hidden views never match.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        // Idling the main looper lets a posted show() run; with no dialog shown, getLatestDialog
        // is null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + AppDriver.texts(root));
        }
        View target = view;
        // Walks up to the nearest ancestor with a click listener; a row inside an AdapterView is
        // clicked as a list item instead.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            target = (View) target.getParent();
        }
        // If no ancestor has a listener, the topmost view reached is clicked.
        target.performClick();
        // The looper is idled so the click's effects happen before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.branelio.device_moxibustion01;

import android.app.Activity;
import android.content.Intent;

import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

/** What the moxibustion tests share: a signed-in super user, opening a screen. */
final class MoxTestKit {
    private MoxTestKit() {
    }

    /**
     * Registers the phone with the user server, makes that account a super user (the business's
     * setting of the stand-in) and signs it in; returns its uid.
     */
    static String superUser(StandInServer server, String phone) {
        // A system property stays set for the rest of the JVM, so later tests in the same run also
        // see this phone in the list. It is set before registering so it is in place when the
        // account is made.
        System.setProperty("xin.moxSuperUsers", phone);
        Map<String, Object> person = AppDriver.register(server, phone);
        signIn(server, person);
        return (String) person.get("uid");
    }

    /** Signs the person in and stores the login and the user as the login screen does. */
    static void signIn(StandInServer server, Map<String, Object> person) {
        // Insertion order is kept, so the stored JSON always lists token before tokenHeader.
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("token", server.accounts.signIn(String.valueOf(person.get("uid"))));
        login.put("tokenHeader", "Bearer ");
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "loginToken", new Gson().toJson(login));
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "userInfo", new Gson().toJson(person));
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist on return;
     * only one string extra is passed.
     */
    static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

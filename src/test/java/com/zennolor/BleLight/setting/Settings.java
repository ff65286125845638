package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

/** What the settings tests share: the app's start to Home, a login, list rows tapped, the BLE test screens opened. */
final class Settings {
    private Settings() {
    }

    /** The app's start as a person goes through it (consent, gateway search) until Home shows. */
    static Person start() throws Exception {
        return new Person().launch().does("wait:3500", "tap:Agree", "until:HomeActivity", "wait:1000");
    }

    /** Logs in to the gateway stand-in as the start path does (UserManager.login). */
    static Person login(Person person) throws Exception {
        AtomicReference<WifiInfo> info = new AtomicReference<>();
        UserManager.INSTANCE.login(RuntimeEnvironment.getApplication(),
                System.getProperty("gatewaysim.host", "127.0.0.1"), true, info::set);
        until(person, 10000, () -> info.get() != null);
        assertEquals(WifiInfo.WIFI_STATUS.LOGIN_SUCCESS, info.get().status);
        return person;
    }

    /** Lets the app run until cond holds, at most ms. */
    static void until(Person person, long ms, BooleanSupplier cond) throws InterruptedException {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 100) person.waitFor(100);
    }

    /** Lets the app run until the screen (or its dialog) shows text, at most ms; returns the screen. */
    static String untilShown(Person person, String text, long ms) throws InterruptedException {
        until(person, ms, () -> person.screen().contains(text));
        return person.screen();
    }

    static Person open(Person person, Class<?> screen, String... steps) throws Exception {
        person.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        return person.does(steps);
    }

    /** Taps the view with this id (0: the row itself) inside the innermost list row that shows text. */
    static void tapInRow(Person person, String text, int id) throws Exception {
        View row = row(person.top().getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        (id == 0 ? row : row.findViewById(id)).performClick();
        person.waitFor(300);
    }

    private static View row(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i), r = row(child, text);
            if (r != null) return r;
            if (v instanceof androidx.recyclerview.widget.RecyclerView && find(child, text)) return child;
        }
        return null;
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

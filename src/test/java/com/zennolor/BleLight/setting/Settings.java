package com.zennolor.BleLight.setting;

import android.content.Intent;

import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the settings tests share: the app's start to Home, the BLE test screens opened. */
final class Settings {
    private Settings() {
    }

    /** The app's start as a person goes through it (consent, gateway search) until Home shows. */
    static Person start() throws Exception {
        return new Person().launch().does("wait:3500", "tap:Agree", "until:HomeActivity", "wait:1000");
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
}

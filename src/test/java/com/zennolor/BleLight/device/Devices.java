package com.zennolor.BleLight.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Home's device tab in the tests: devices joined as AddDeviceActivity joins them, and its rows and tabs. */
final class Devices {
    private Devices() {
    }

    /** The app's first start as a person goes through it (consent, gateway search) until Home shows. */
    static Person start() throws Exception {
        return new Person().launch().does("wait:3500", "tap:Agree", "until:HomeActivity", "wait:1000");
    }

    /** Waits, as a person would, until text shows; returns whether it does. */
    static boolean seen(Person person, String text) throws Exception {
        person.does("until:" + text);
        return person.screen().contains(text);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Scans, provisions, binds and stores the simulated device simName under label; the gateway knows it as kind+id. */
    static void join(String simName, String name, long label, String kind, int id) throws Exception {
        StandIns.join(simName, name, label);
        if (kind != null) StandIns.gateway.getState().addDevice(kind, id);
    }

    static com.telink.ble.mesh.simulation.SimulatedDevice sim(String name) {
        for (com.telink.ble.mesh.simulation.SimulatedDevice d : SimulatedMesh.get().getDevices()) {
            if (d.name.equals(name)) return d;
        }
        throw new AssertionError("no simulated " + name);
    }

    /** The tab texts of Home's device tab. */
    static List<String> tabs(Person person) {
        TabLayout tabs = person.top().findViewById(R.id.tab_layout_2);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /** The shown page of Home's device tab. */
    static View page(Person person) {
        ViewPager2 pager = person.top().findViewById(R.id.pager);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** The row of the shown page whose device name is name. */
    static View row(Person person, String name) {
        return item(page(person).findViewById(R.id.recycler_view_2), name);
    }

    static CompoundButton toggle(Person person, String name) {
        return row(person, name).findViewById(R.id.on_off_switch);
    }

    /** The child of list that shows text. */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

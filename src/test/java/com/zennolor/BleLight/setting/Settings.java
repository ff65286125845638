package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

/** What the settings tests share: the app's start to Home, devices joined, a login, list rows tapped, the BLE test screens opened. */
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

    /** Scans, provisions, binds and stores one simulated device under label 1, as AddDeviceActivity does. */
    static int join(Person person, String simName, String name) throws Exception {
        BLEManager ble = BLEManager.INSTANCE;
        List<Event<String>> events = new CopyOnWriteArrayList<>();
        new EventSubscriptionBuilder().setTag("Settings" + name)
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")
                .setListener(events::add).register();
        String mac = null;
        for (SimulatedDevice d : SimulatedMesh.get().getDevices()) if (d.name.equals(simName)) mac = d.mac;
        String wanted = mac;
        ble.startScan();
        until(person, 3000, () -> found(events, wanted) != null);
        AdvertisingDevice found = found(events, wanted);
        NodeInfo node = ble.getNodeInfoWithAdvertising(found);
        ble.startProvisioning(RuntimeEnvironment.getApplication(), found, node);
        until(person, 3000, () -> events.stream().anyMatch(e -> e instanceof ProvisioningEvent));
        ProvisioningEvent provisioned = null;
        for (Event<String> e : events) if (e instanceof ProvisioningEvent) provisioned = (ProvisioningEvent) e;
        ble.startBinding(RuntimeEnvironment.getApplication(), provisioned, node);
        until(person, 3000, () -> events.stream().anyMatch(e -> e.getType().endsWith("BIND_SUCCESS")));
        ble.onAutoConnectSuccessInBind();
        person.waitFor(300);
        ble.setMeshIsLogin(true);
        PIDConvert.saveDeviceData(node, name, 1L, d -> DaoUtilsStore.getInstance().saveDevice(d));
        return node.meshAddress;
    }

    private static AdvertisingDevice found(List<Event<String>> events, String mac) {
        for (Event<String> e : events) {
            if (e instanceof ScanEvent && ((ScanEvent) e).getAdvertisingDevice().device.getAddress().equals(mac)) {
                return ((ScanEvent) e).getAdvertisingDevice();
            }
        }
        return null;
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

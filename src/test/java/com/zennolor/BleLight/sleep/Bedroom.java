package com.zennolor.BleLight.sleep;

import static org.junit.Assert.assertEquals;

import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.google.android.material.tabs.TabLayout;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home the sleep tests start from: the app started against the stand-ins up to Home, and simulated mesh
 * devices added as AddDeviceActivity and DeviceInfoEditActivity add them (scan, provision, bind, then
 * PIDConvert.saveDeviceData + DaoUtilsStore.saveDevice under a label); and the steps of the sleep screens.
 */
final class Bedroom {
    /** The "Bedroom" label MyApplication seeds. */
    static final long LABEL = 2;
    /** The devices home() added: name -> mesh address. */
    static Map<String, Integer> addresses;

    private Bedroom() {
    }

    /** Adds the simulated devices with these names; returns name -> mesh address. */
    static Map<String, Integer> addDevices(Person person, String... names) throws Exception {
        List<Event<String>> events = new ArrayList<>();
        new EventSubscriptionBuilder().setTag("Bedroom")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")
                .setListener(events::add).register();
        BLEManager ble = BLEManager.INSTANCE;
        ble.startScan(3000);
        for (int t = 0; t < 3000 && found(events, names) < names.length; t += 50) person.waitFor(50);
        ble.stopScan();
        Map<String, Integer> added = new LinkedHashMap<>();
        for (Event<String> e : new ArrayList<>(events)) {
            if (!(e instanceof ScanEvent)) continue;
            AdvertisingDevice d = ((ScanEvent) e).getAdvertisingDevice();
            String name = SimulatedMesh.get().findByMac(d.device.getAddress()).name;
            if (!Arrays.asList(names).contains(name) || added.containsKey(name)) continue;
            NodeInfo node = ble.getNodeInfoWithAdvertising(d);
            events.clear();
            ble.startProvisioning(RuntimeEnvironment.getApplication(), d, node);
            ProvisioningEvent provisioned = (ProvisioningEvent) await(person, events, "com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS", 1);
            ble.startBinding(RuntimeEnvironment.getApplication(), provisioned, node);
            await(person, events, "com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS", 1);
            PIDConvert.saveDeviceData(node, name, LABEL, device -> DaoUtilsStore.getInstance().saveDevice(device));
            added.put(name, node.meshAddress);
        }
        assertEquals(names.length, added.size());
        ble.onAutoConnectSuccessInBind(); // as AddDeviceActivity does on bind success
        person.waitFor(500);
        return added;
    }

    private static int found(List<Event<String>> events, String... names) {
        Set<String> seen = new HashSet<>();
        for (Event<String> e : new ArrayList<>(events)) {
            if (e instanceof ScanEvent) seen.add(SimulatedMesh.get()
                    .findByMac(((ScanEvent) e).getAdvertisingDevice().device.getAddress()).name);
        }
        seen.retainAll(Arrays.asList(names));
        return seen.size();
    }

    /** Runs until count events of this type have come (at most 3 s); returns the last. */
    private static Event<String> await(Person person, List<Event<String>> events, String type, int count) throws Exception {
        List<Event<String>> seen = new ArrayList<>();
        for (int t = 0; t < 3000 && seen.size() < count; t += 50) {
            person.waitFor(50);
            seen.clear();
            for (Event<String> e : events) if (type.equals(e.getType())) seen.add(e);
        }
        assertEquals(type, count, seen.size());
        return seen.get(count - 1);
    }

    /** Steps until text shows (screen or dialog), at most ms. */
    static Person until(Person p, String text, long ms) throws Exception {
        for (long t = 0; t < ms && !p.screen().contains(text); t += 100) p.waitFor(100);
        p.does("wait:100");
        if (!p.screen().contains(text)) throw new AssertionError("no \"" + text + "\" in " + p.screen());
        return p;
    }

    /** From the sleep tab: Add, the group kind ("Add wake group"), the lock taken if asked, label Bedroom. */
    static void startGroup(Person p, String kind) throws Exception {
        p.does("tap:action_button_2");
        if (p.dialog() != null) p.does("tap:OK"); // editing locks the settings
        until(p, kind, 3000).does("tap:" + kind);
        if (p.dialog() != null) p.does("tap:OK");
        until(p, "Save", 3000).does("tap:item_second", "tap:Bedroom");
    }

    /** From the sleep tab: a group of this kind, Save refused with no device ticked, the devices ticked, Save. */
    static void makeGroup(Person p, String kind, String... devices) throws Exception {
        startGroup(p, kind);
        until(p.does("tap:Save"), "A group needs at least one device.", 1000).does("tap:OK");
        for (String d : devices) tick(p, d);
        p.does("tap:Save");
        until(p, "Group created.", 5000 * devices.length).does("tap:OK", "wait:300");
        sleepTab(p);
    }

    /** Uploads the settings to the gateway (Settings tab), which ends editing; back on the sleep tab. */
    static void upload(Person p) throws Exception {
        p.does("tap:Settings", "tap:Upload settings to the gateway", "tap:OK");
        until(p, "uploaded", 20000).does("tap:OK");
        sleepTab(p);
    }

    /** Taps Home's sleep tab. */
    static void sleepTab(Person p) throws Exception {
        TabLayout tabs = p.top().findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        p.does("wait:500");
    }

    /** Ticks the check box in the list row that shows text. */
    static void tick(Person p, String text) throws Exception {
        p.row(text).findViewById(R.id.checkbox).performClick();
        p.waitFor(100);
    }

    /** From the app's start (consent, gateway found and logged in) to Home, the devices added, the sleep tab. */
    static Person home(String... devices) throws Exception {
        Person person = new Person().launch();
        until(person, "Agree", 5000).does("tap:Agree");
        until(person, "Add device", 20000);
        addresses = addDevices(person, devices);
        sleepTab(person);
        return person;
    }
}

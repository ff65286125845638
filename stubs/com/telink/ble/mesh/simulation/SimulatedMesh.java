package com.telink.ble.mesh.simulation;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The simulated devices within radio range of the phone, one of each device type the app knows
 * (table lamp, other light, relay switch, relay unit, curtain, scene switch, smart panel, gateway)
 * and one lamp of another vendor. Their state is kept in the app's files directory, so a restart of
 * the app finds them as it left them.
 *
 * Settings (system properties):
 * - blelight.pana.cid: company id of the devices, hex (as PSecurity.getPanaCID gives it); 0 if unset.
 * - blelight.oob.info: static OOB of the devices, hex; when set, provisioning with another auth
 *   value fails.
 */
public final class SimulatedMesh {

    public static final String PROP_CID = "blelight.pana.cid";

    public static final String PROP_OOB = "blelight.oob.info";

    private static final String STORE_NAME = "telink-simulated-mesh.ser";

    private static SimulatedMesh instance;

    private List<SimulatedDevice> devices = createDevices();

    private File store;

    private SimulatedMesh() {
    }

    public static synchronized SimulatedMesh get() {
        if (instance == null) {
            instance = new SimulatedMesh();
        }
        return instance;
    }

    private static List<SimulatedDevice> createDevices() {
        List<SimulatedDevice> list = new ArrayList<>();
        list.add(new SimulatedDevice("table lamp", "02:5A:4D:00:00:01", 0x86, 0x01, 2, false));
        list.add(new SimulatedDevice("down light", "02:5A:4D:00:00:02", 0x85, 0x01, 2, false));
        list.add(new SimulatedDevice("relay switch", "02:5A:4D:00:00:03", 0x05, 0x03, 2, false));
        list.add(new SimulatedDevice("relay unit", "02:5A:4D:00:00:04", 0x87, 0x01, 1, false));
        list.add(new SimulatedDevice("curtain", "02:5A:4D:00:00:05", 0x71, 0x01, 2, false));
        list.add(new SimulatedDevice("scene switch", "02:5A:4D:00:00:06", 0x03, 0x01, 2, false));
        list.add(new SimulatedDevice("smart panel", "02:5A:4D:00:00:07", 0x91, 0x01, 2, false));
        list.add(new SimulatedDevice("gateway", "02:5A:4D:00:00:08", 0xA1, 0x01, 2, false));
        list.add(new SimulatedDevice("other vendor lamp", "02:5A:4D:00:00:09", 0x86, 0x01, 2, true));
        return list;
    }

    /**
     * Keeps the devices' state in the given context's files directory, loading what an earlier
     * run left there; a files directory without it (fresh app data) finds them in factory state.
     */
    @SuppressWarnings("unchecked")
    public synchronized void attach(Context context) {
        File file = new File(context.getFilesDir(), STORE_NAME);
        if (file.equals(store) && file.exists()) {
            return;
        }
        store = file;
        devices = createDevices();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                devices = (List<SimulatedDevice>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                devices = createDevices();
            }
        }
    }

    /**
     * Writes the devices' state to the store, if one is attached.
     */
    public synchronized void save() {
        if (store == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
            out.writeObject(devices);
        } catch (IOException e) {
            // the state stays in memory
        }
    }

    /**
     * Back to factory state: every device unprovisioned.
     */
    public synchronized void reset() {
        devices = createDevices();
        save();
    }

    public synchronized List<SimulatedDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    public synchronized SimulatedDevice findByMac(String mac) {
        for (SimulatedDevice device : devices) {
            if (device.mac.equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The provisioned node whose element addresses include the given unicast address, or null.
     */
    public synchronized SimulatedDevice findByAddress(int address) {
        for (SimulatedDevice device : devices) {
            if (device.provisioned && address >= device.unicastAddress
                    && address < device.unicastAddress + device.eleNum) {
                return device;
            }
        }
        return null;
    }

    /**
     * The nodes of the network with this network key that take a message sent to dst.
     */
    public synchronized List<SimulatedDevice> receivers(int dst, byte[] networkKey) {
        List<SimulatedDevice> list = new ArrayList<>();
        for (SimulatedDevice device : devices) {
            if (device.isAddressedBy(dst) && java.util.Arrays.equals(device.networkKey, networkKey)) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * @return the configured company id (hex setting), 0 if unset or unreadable
     */
    public static int cid() {
        String value = System.getProperty(PROP_CID);
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim(), 16) & 0xFFFF;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return the configured static OOB, or null if unset
     */
    public static byte[] oob() {
        String value = System.getProperty(PROP_OOB);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String hex = value.trim();
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return out;
    }
}

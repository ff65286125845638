package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertNotNull;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

/**
 * The home the panel tests start from: the phone logged in to the gateway stand-in, and one simulated mesh
 * device joined as AddDeviceActivity and DeviceInfoEditActivity join it (scan, provision, bind, then
 * PIDConvert.saveDeviceData + DaoUtilsStore.saveDevice under the "Living room" label).
 */
final class Home {
    private Home() {
    }

    /**
     * Drops the database singletons (DaoManager, DaoUtilsStore) and the edit lock: Robolectric gives each test a new app and data
     * directory, but statics live on, so the next test would read this test's database. Call it in @After.
     */
    static void forget() throws Exception {
        for (String[] f : new String[][]{{"DaoManager", "manager"}, {"DaoUtilsStore", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("com.zennolor.BleLight.datebase." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field lock = com.zennolor.BleLight.ui.base.FileLockManager.class.getDeclaredField("mFileLockAction");
        lock.setAccessible(true);
        lock.set(com.zennolor.BleLight.ui.base.FileLockManager.INSTANCE, null); // the edit lock, held in memory
    }

    /**
     * Puts the firmware files FirmwareManager unpacks (table lamp, scene switch, smart panel) into the app's
     * files, at this version (the devices run 0x0100): no update is offered.
     */
    static void firmware(int version) throws Exception {
        for (String name : new String[]{"ZDFW040103.bin", "SSW.bin", "ZDBK040101.bin"}) {
            try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0)) {
                out.write(new byte[]{0, 0, 1, (byte) 0x86, (byte) version, (byte) (version >> 8), 0, 0});
            }
        }
    }

    /** Drags the bar of this id (on the top screen) to fraction of its width and lets go, as a finger does. */
    static void slide(Person person, int id, float fraction) throws Exception {
        android.view.View bar = person.top().findViewById(id);
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        person.waitFor(300);
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v.isShown() && v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View r = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** Joins the simulated device of this name as name, known to the gateway; returns it (its mesh address is its unicast address). */
    static SimulatedDevice join(Person person, String simName, String name) throws Exception {
        SimulatedDevice device = com.zennolor.BleLight.start.StandIns.join(simName, name, 1L);
        // the gateway lists it (online), so Home's row opens its screen
        com.zennolor.BleLight.start.StandIns.gateway.getState().addDevice(
                java.util.Map.of("table lamp", "L", "scene switch", "SS", "smart panel", "PA").get(simName), 1);
        return device;
    }

    /** A scene "Movie" (sceneMid 7, group 0x21, number 0x0102) and a sleep "Night" (id 1, group 0x41) on label 1, as the app stores them. */
    static void sceneAndSleep() {
        com.zennolor.BleLight.datebase.SceneTable scene = new com.zennolor.BleLight.datebase.SceneTable();
        scene.setName("Movie");
        scene.setSceneMid(7L);
        scene.setSceneNum(0x0102L);
        scene.setVendorGroupId(0x21);
        scene.setLabel_id(1L);
        DaoUtilsStore.getInstance().getSceneDaoUtils().insert(scene);
        com.zennolor.BleLight.datebase.SleepTable sleep = new com.zennolor.BleLight.datebase.SleepTable();
        sleep.setId(1L);
        sleep.setName("Night");
        sleep.setVendorGroupId(0x41);
        sleep.setLableId(1L);
        DaoUtilsStore.getInstance().getSleepDaoUtils().insert(sleep);
    }

    static String dbg(android.view.View v) {
        String r = v instanceof android.widget.TextView ? "[" + ((android.widget.TextView) v).getText() + (v.isShown() ? "" : "(hidden)") + "]" : "";
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) r += dbg(((android.view.ViewGroup) v).getChildAt(i));
        return r;
    }

    /** Taps the row of Home's device list that shows this device name, as a finger taps the row. */
    static void tapRow(Person person, String name) throws Exception {
        android.view.View v = find(person.top().getWindow().getDecorView(), name);
        assertNotNull("no device row: " + name + " in " + dbg(person.top().getWindow().getDecorView()), v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Ticks the check box in the row that shows this text. */
    static void tick(Person person, String text) throws Exception {
        android.view.View v = find(person.top().getWindow().getDecorView(), text);
        assertNotNull("no row: " + text, v);
        android.view.ViewGroup row = (android.view.ViewGroup) v.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.CompoundButton) row.getChildAt(i).performClick();
        }
        person.waitFor(300);
    }
}

package com.zennolor.BleLight.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The home the control tests start from: the phone logged in to the gateway stand-in, and simulated mesh
 * devices joined as AddDeviceActivity and DeviceInfoEditActivity join them (scan, provision, bind, then
 * PIDConvert.saveDeviceData + DaoUtilsStore.saveDevice under the "Living room" label).
 */
final class Room {
    private Room() {
    }

    /**
     * Drops the database singletons (DaoManager, DaoUtilsStore) and the edit lock's memory: Robolectric gives each test a new app and data
     * directory, but statics live on, so the next test would read this test's database and lock. Call it in @After.
     */
    static void forget(Person person) throws Exception {
        // close the device screens left open, so they take no callbacks in the next test (Home's exit ends the app)
        while (person.top() != null && !(person.top() instanceof com.zennolor.BleLight.ui.home.HomeActivity)) {
            person.top().finish();
            person.waitFor(50);
        }
        for (String[] f : new String[][]{{"DaoManager", "manager"}, {"DaoUtilsStore", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("com.zennolor.BleLight.datebase." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field lock = com.zennolor.BleLight.ui.base.FileLockManager.class.getDeclaredField("mFileLockAction");
        lock.setAccessible(true);
        lock.set(com.zennolor.BleLight.ui.base.FileLockManager.INSTANCE, null); // the edit lock, held in memory
    }

    /** Puts the firmware files FirmwareManager unpacks into the app's files, at this version (the devices run 0x0100). */
    static void firmware(int version) throws Exception {
        for (String name : new String[]{"ZDFW040103.bin", "ZDFW040101.bin", "RSW03.bin", "ZDKG040101.bin", "ZDKG040102.bin"}) {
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

    /** Presses the view of this id on the top screen (a tap sets pressed while the click runs; the screens check it). */
    static void press(Person person, int id) throws Exception {
        android.view.View v = person.top().findViewById(id);
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        person.waitFor(600);
    }

    /** Pulls the screen's list down to refresh, as a finger does (the SwipeRefreshLayout's refresh listener). */
    static void pull(Person person, int id) throws Exception {
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(person.top().findViewById(id))).onRefresh();
        person.waitFor(1000);
    }

    /** Taps the list's row of this device (its body, not its name, which opens the rename). */
    static void openRow(Person person, String name) throws Exception {
        row(person, name).performClick();
        person.waitFor(1000);
    }

    /** The list's row (on the top screen) that shows this name. */
    static android.view.View row(Person person, String name) {
        android.view.View row = find(person.top().getWindow().getDecorView(), name);
        assertNotNull("no row: " + name, row);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        return row;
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

    /** Logs in to the gateway stand-in as the start path does (UserManager.login). */
    static void login(Person person) throws Exception {
        AtomicReference<WifiInfo> info = new AtomicReference<>();
        UserManager.INSTANCE.login(RuntimeEnvironment.getApplication(),
                System.getProperty("gatewaysim.host", "127.0.0.1"), true, info::set);
        for (int i = 0; i < 100 && info.get() == null; i++) person.waitFor(100);
        assertEquals(WifiInfo.WIFI_STATUS.LOGIN_SUCCESS, info.get().status);
    }
}

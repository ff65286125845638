package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telink.ble.mesh.entity.Scheduler;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.utils.UnitConvert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scene switch's and the smart panel's screens, opened from Home as the device list opens them, against
 * the simulated switch, panel and lamp: keys (scene, sleep, other devices, none) and backlight of the switch;
 * key scenes, controlled devices (vendor groups) and timers (scheduler) of the panel, each behind its status
 * probe; devices that do not answer; delete of either.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class PanelJobsTest {
    private Person person;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        person = new Person();
        Home.firmware(0x0100);
        Home.login(person);
    }

    @After
    public void stop() throws Exception {
        StandIns.gatewayOff();
        Home.forget();
    }

    /**
     * Joins the device as the app adds one (a new panel gets the timers DeviceInfoEditActivity gives it, UTC
     * minutes), stores a scene and a sleep, and opens Home.
     */
    private SimulatedDevice start(String simName, String name) throws Exception {
        SimulatedDevice device = Home.join(person, simName, name);
        Home.sceneAndSleep();
        SmartPanelTable added = panelRow();
        if (added != null) {
            added.setTimer_1(22 * 60);
            added.setTimer_3(14 * 60 + 15);
            DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(added);
        }
        person.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        go("wait:500");
        return device;
    }

    /** Opens the switch's screen from Home as the device list does (DEVICE_ID = its row id, request 17). */
    private void openSwitch() throws Exception {
        person.top().startActivityForResult(new Intent(person.top(), SceneSwitchTopActivity.class).putExtra("DEVICE_ID", 1L), 17);
        go("wait:700");
    }

    /** Opens the panel's screen from Home as the device list does. */
    private void openPanel() throws Exception {
        person.top().startActivityForResult(new Intent(person.top(), SmartPanelTopActivity.class).putExtra("DEVICE_ID", 1L), 17);
        go("wait:700");
    }

    private static SceneSwitchTable switchRow() {
        return DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(1L);
    }

    private static SmartPanelTable panelRow() {
        return DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(1L);
    }

    private static TableLampTable lampRow() {
        return DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(1L);
    }

    /** Does the steps as a person would (Person's steps, without printing each screen). */
    private void go(String... steps) throws Exception {
        for (String step : steps) person.run(step);
    }

    /** Taps a row of a device screen, taking the settings lock when asked (once). */
    private void open(String row) throws Exception {
        go("tap:" + row, "wait:500");
        if (person.dialog() != null) go("tap:OK", "wait:500");
    }

    /** Opens switch key n's editor, picks the choice (a section to open first, then the item), saves. */
    private void setKey(int n, String section, String choice) throws Exception {
        open(new String[]{"layout_first_3", "layout_second_3", "layout_third_2", "layout_fourth_2"}[n - 1]);
        if (section != null) go("tap:" + section, "wait:300");
        Home.tick(person, choice);
        go("tap:Save", "wait:500");
    }

    @Test
    public void switchKeysAndBacklightReachTheSwitchShowOnReopeningFailedSendsAreShownThenDelete() throws Exception {
        SimulatedDevice sw = start("scene switch", "Hall switch");
        openSwitch();
        setKey(1, "Select a scene", "Movie");
        setKey(2, "Sleep settings", "Night");
        setKey(3, null, "Other devices");
        assertTrue(person.screen(), person.screen().contains("\"Key 1\" \"Movie\" \"Key 2\" \"Night\" \"Key 3\" \"Other devices\" \"Key 4\" \"None\""));
        assertEquals(-1, switchRow().getKey_1()); // nothing saved before Save
        go("tap:Save", "wait:700");
        assertTrue(person.screen(), person.screen().contains("Changes saved."));
        assertArrayEquals(new byte[]{1, 0x21, 0x01, 0x02, 0, 0}, sw.getPanelKeyValues().get(1));
        assertArrayEquals(new byte[]{2, 0x41, 0, 0, 9, 0}, sw.getPanelKeyValues().get(2));
        assertArrayEquals(new byte[]{3, 0, 0, 0, (byte) 240, 0}, sw.getPanelKeyValues().get(3));
        assertNull(sw.getPanelKeyValues().get(4));
        assertEquals(7, switchRow().getKey_1());
        assertEquals(10001, switchRow().getKey_2());
        assertEquals(-2, switchRow().getKey_3());
        assertEquals(-1, switchRow().getKey_4());
        go("tap:OK", "wait:300");

        openSwitch();
        assertTrue(person.screen(), person.screen().contains("\"Key 1\" \"Movie\" \"Key 2\" \"Night\" \"Key 3\" \"Other devices\" \"Key 4\" \"None\""));
        Home.slide(person, R.id.seek_bar_4, 0.4f);
        int percent = switchRow().getBack_light();
        assertTrue("backlight " + percent, percent >= 35 && percent <= 45);
        assertEquals(UnitConvert.percentToRaw(percent), sw.getLightness());
        go("tap:OK", "back", "wait:300");
        openSwitch();
        assertEquals(percent, ((android.widget.SeekBar) person.top().findViewById(R.id.seek_bar_4)).getProgress());

        sw.setSilent(true); // out of reach: it no longer answers
        setKey(1, null, "None");
        go("tap:Save", "wait:3300");
        assertTrue(person.screen(), person.screen().contains("Key 1: setting failed."));
        assertEquals(7, switchRow().getKey_1());
        assertTrue(person.screen(), person.screen().contains("\"Key 1\" \"Movie\""));
        go("tap:OK", "wait:300");
        Home.slide(person, R.id.seek_bar_4, 0.8f);
        go("wait:3000");
        assertTrue(person.screen(), person.screen().contains("Backlight: setting failed."));
        assertEquals(percent, switchRow().getBack_light());
        go("tap:OK", "wait:300");

        sw.setSilent(false);
        go("tap:Delete", "wait:500", "tap:OK", "wait:700"); // the lock is held: confirm
        assertTrue(person.screen(), person.screen().contains("Deleted."));
        assertNull(switchRow());
        assertFalse(sw.isProvisioned());
        go("tap:OK", "wait:500"); // back on Home, without the switch
        assertFalse(person.screen(), person.screen().contains("Hall switch"));
    }

    @Test
    public void panelKeysTimersAndControlledDevicesReachThePanelShowOnReopeningFailedProbesAreShownThenDelete() throws Exception {
        SimulatedDevice lamp = Home.join(person, "table lamp", "Desk lamp");
        SimulatedDevice panel = start("smart panel", "Panel");
        openPanel();
        open("first_panel");
        go("tap:Scene", "wait:300");
        Home.tick(person, "Movie");
        go("tap:Save", "wait:300", "tap:OK", "wait:700");
        assertTrue(person.screen(), person.screen().contains("Changes saved."));
        go("tap:OK", "wait:300");
        assertArrayEquals(new byte[]{1, 0x21, 0x02, 0x01, 0, 0}, panel.getPanelKeyValues().get(1));
        assertEquals(7, panelRow().getKey_1());
        open("fourth_panel");
        go("tap:Sleep scene", "wait:300");
        Home.tick(person, "Night");
        go("tap:Save", "wait:300", "tap:OK", "wait:700", "tap:OK", "wait:300");
        assertArrayEquals(new byte[]{4, 0x41, 0, 0, 9, 0}, panel.getPanelKeyValues().get(4));
        assertEquals(10001, panelRow().getKey_4());

        open("sixth_panel");
        assertTrue(person.screen(), person.screen().contains("\"On\" \"22:00\" \"Off\" \"14:15\""));
        go("tap:On", "wait:300");
        spin(2131296731, 2); // the hour wheel (03..13) two rows on
        go("tap:OK", "wait:300", "tap:Save", "wait:300", "tap:OK", "wait:4500");
        assertTrue(person.screen(), person.screen().contains("Settings saved."));
        assertEquals(5 * 60, panelRow().getTimer_1());
        assertEquals(java.util.Set.of(0, 1, 2), panel.getSchedulers().keySet()); // the on timer's three entries
        Scheduler on = Scheduler.fromBytes(panel.getSchedulers().get(1));
        assertEquals(10, on.action);
        assertEquals(5, on.hour);
        assertEquals(0, on.minute);
        go("tap:OK", "wait:300", "back", "wait:300");

        openPanel();
        assertTrue(person.screen(), person.screen().contains("\"Key 1 scene\" \"Movie\" \"Key 2 scene\" \"None\" \"Key 3 scene\" \"None\" \"Key 4 scene\" \"Night\""));
        open("sixth_panel");
        assertTrue(person.screen(), person.screen().contains("\"On\" \"05:00\" \"Off\" \"14:15\""));
        go("back", "wait:300");

        open("fifth_panel");
        Home.tick(person, "Desk lamp");
        go("tap:Save", "wait:300", "tap:OK", "wait:2500");
        assertTrue(person.screen(), person.screen().contains("The groups were modified."));
        go("tap:OK", "wait:300");
        assertTrue(lamp.getVendorGroups().contains(0xAB));
        assertArrayEquals(new byte[]{8, (byte) 0xAB, 0, 0, 0, 0}, panel.getPanelKeyValues().get(8));
        assertEquals(0xAB, panelRow().getLampVGId());
        assertEquals(Long.valueOf(1), lampRow().getSmart_panel_id());
        open("fifth_panel");
        assertTrue(person.screen(), person.screen().contains("\"Desk lamp\" [x]"));
        go("back", "wait:300");

        panel.setSilent(true); // out of reach: it no longer answers the status probe
        open("second_panel");
        go("tap:Scene", "wait:300");
        Home.tick(person, "Movie");
        go("tap:Save", "wait:300", "tap:OK", "wait:9800");
        assertTrue(person.screen(), person.screen().contains("Network error. Please check the connection."));
        assertEquals(-1, panelRow().getKey_2());
        go("tap:OK", "wait:300", "back", "wait:300");
        open("sixth_panel");
        go("tap:On", "wait:300");
        spin(2131296731, 1);
        go("tap:OK", "wait:300", "tap:Save", "wait:300", "tap:OK", "wait:9800");
        assertTrue(person.screen(), person.screen().contains("Setting failed."));
        assertTrue(person.screen(), person.screen().contains("\"On\" \"05:00\""));
        assertEquals(5 * 60, panelRow().getTimer_1());
        go("tap:OK", "wait:300", "back", "wait:300");
        panel.setSilent(false);
        go("tap:Delete", "wait:500", "tap:OK", "wait:300", "tap:OK", "wait:1000"); // the lock is held: confirm, notice
        assertTrue(person.screen(), person.screen().contains("Desk lamp")); // the result lists the unlinked lamp
        assertFalse(lamp.getVendorGroups().contains(0xAB));
        assertEquals(Long.valueOf(0), lampRow().getSmart_panel_id());
        assertNull(panelRow());
        assertFalse(panel.isProvisioned());
        go("tap:OK", "wait:500"); // back on Home, without the panel
        assertFalse(person.screen(), person.screen().contains("Panel"));
    }

    /** Drags a wheel of the open dialog by this many rows, as a finger does. */
    private void spin(int id, int rows) throws Exception {
        View wheel = person.dialog().findViewById(id);
        float row = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
        person.waitFor(200);
    }
}

package com.zennolor.BleLight.device;

import static com.zennolor.BleLight.device.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Renaming a device from its row, a row's switch while the settings are locked, and deleting each kind of
 * device in delete mode, from Home (reached from the app's start) with four devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class DeviceEditTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
        join("table lamp", "Desk lamp", 1L, "L", 1);
        join("relay unit", "Fan", 2L, "RU", 1);
        join("smart panel", "Panel", 1L, "PA", 1);
        join("scene switch", "Switch", 1L, "SS", 1);
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    @Test
    public void renameAndDelete() throws Exception {
        Person person = start();
        // rename from the row: an empty name is refused, then the new name is kept
        person.press(row(person, "Fan").findViewById(R.id.detail_text));
        person.does("wait:300", "tap:OK", "wait:1000", "type:edit_text=", "tap:right_title", "wait:300");
        assertTrue(person.screen().contains("The device name cannot be empty."));
        person.does("tap:OK", "type:edit_text=Ceiling fan", "tap:right_title", "wait:1000");
        assertTrue(shows(page(person), "Ceiling fan"));
        assertEquals("Ceiling fan", DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll().get(0).getName());

        // while this phone holds the settings lock (since the rename) a row's switch sends nothing and goes back
        person.press(toggle(person, "Desk lamp"));
        person.does("wait:300");
        assertTrue(person.screen().contains("Reading device state…"));
        person.does("wait:1500");
        assertFalse(toggle(person, "Desk lamp").isChecked());
        assertEquals(0, StandIns.gateway.getState().getDevice("L", 1).onOff);

        // delete mode (the settings lock is held since the rename), then delete the lamp: database, mesh and its tab
        person.does("tap:Edit", "wait:1000");
        // a screen opened over Home ends delete mode; back on Home, one tap of Edit turns it on again
        person.does("tap:Add device", "wait:500", "back", "back", "wait:500");
        assertEquals(android.view.View.GONE, row(person, "Desk lamp").findViewById(R.id.menu_button).getVisibility());
        person.does("tap:Edit", "wait:1000");
        assertTrue(person.screen(), person.screen().contains("Done"));
        assertEquals(android.view.View.VISIBLE, row(person, "Desk lamp").findViewById(R.id.menu_button).getVisibility());
        person.press(row(person, "Desk lamp").findViewById(R.id.menu_button));
        person.does("wait:300", "tap:OK");
        assertTrue(seen(person, "Deleted."));
        assertTrue(DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().isEmpty());
        assertFalse(sim("table lamp").isProvisioned());
        assertEquals(Arrays.asList("All", "Living room", "Bedroom"), tabs(person));
        // the relay unit: its tab goes
        person.does("tap:OK");
        person.press(row(person, "Ceiling fan").findViewById(R.id.menu_button));
        person.does("wait:300", "tap:OK");
        assertTrue(seen(person, "Deleted."));
        assertTrue(DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll().isEmpty());
        assertEquals(Arrays.asList("All", "Living room"), tabs(person));
        assertFalse(sim("relay unit").isProvisioned());
        // the smart panel (its own path: status probe, then kick-out) and the scene switch: the list is left empty
        person.does("tap:OK");
        person.press(row(person, "Panel").findViewById(R.id.menu_button));
        person.does("wait:300", "tap:OK", "wait:300", "tap:OK");
        assertTrue(seen(person, "Deleted."));
        assertTrue(DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll().isEmpty());
        assertFalse(sim("smart panel").isProvisioned());
        person.does("tap:OK");
        person.press(row(person, "Switch").findViewById(R.id.menu_button));
        person.does("wait:300", "tap:OK");
        assertTrue(seen(person, "Deleted."));
        assertTrue(DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryAll().isEmpty());
        assertFalse(sim("scene switch").isProvisioned());
        assertTrue(person.screen().contains("No devices yet."));
    }
}

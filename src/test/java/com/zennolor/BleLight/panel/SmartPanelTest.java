/*
 * Drives the smart panel's screen end to end in one test, with a table lamp joined first so there
 * is a device for the panel to control. PanelScreens.start gives the new panel an on timer at
 * 22:00 and an off timer at 14:15, which the timer screen shows first. Key scenes, the on timer
 * and the controlled devices are each saved and then checked on the simulated panel, on the lamp
 * and in the database, then shown again after reopening. With the panel silent, a key save and a
 * timer save fail and leave the stored values unchanged; delete, with the panel answering again,
 * unlinks the lamp and removes the panel.
 */
package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telink.ble.mesh.entity.Scheduler;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.ui.device.smart.SmartPanelControlDeviceEditActivity;

import org.junit.Test;

/** The smart panel: key scenes, timers, controlled devices, a panel that does not answer, delete; from the app's start. */
public class SmartPanelTest extends PanelScreens {
    @Test
    public void panelKeysTimersAndControlledDevicesReachThePanelShowOnReopeningFailedProbesAreShownThenDelete() throws Exception {
        // The lamp is joined directly through Home.join, so only the panel goes through the app's
        // start.
        SimulatedDevice lamp = Home.join(person, "table lamp", "Desk lamp");
        SimulatedDevice panel = start("smart panel", "Panel");
        openPanel();
        open("first_panel");
        go("tap:Scene", "wait:300");
        Home.tick(person, "Movie");
        go("tap:Save", "wait:300", "tap:OK", "wait:700");
        assertTrue(person.screen(), person.screen().contains("Changes saved."));
        go("tap:OK", "wait:300");
        // Unlike on the scene switch, the panel gets the scene number 0x0102 low byte first: 0x02,
        // 0x01 after the key number and group 0x21.
        assertArrayEquals(new byte[]{1, 0x21, 0x02, 0x01, 0, 0}, panel.getPanelKeyValues().get(1));
        assertEquals(7, panelRow().getKey_1());
        open("fourth_panel");
        go("tap:Sleep scene", "wait:300");
        Home.tick(person, "Night");
        go("tap:Save", "wait:300", "tap:OK", "wait:700", "tap:OK", "wait:300");
        // Key 4 takes the sleep Night: group 0x41, stored as 10001 just as on the switch.
        assertArrayEquals(new byte[]{4, 0x41, 0, 0, 9, 0}, panel.getPanelKeyValues().get(4));
        assertEquals(10001, panelRow().getKey_4());

        open("sixth_panel");
        // These are the minutes start stored: 22*60 shows as 22:00 and 14*60+15 as 14:15.
        assertTrue(person.screen(), person.screen().contains("\"On\" \"22:00\" \"Off\" \"14:15\""));
        go("tap:On", "wait:300", "tap:OK", "wait:300"); // 22 is not on the wheel: it shows 03, and OK takes 03
        assertTrue(person.screen(), person.screen().contains("\"On\" \"03:00\""));
        go("tap:On", "wait:300");
        spin(2131296731, 2); // the hour wheel (03..13) two rows on
        go("tap:OK", "wait:300", "tap:Save", "wait:300", "tap:OK", "wait:4500");
        assertTrue(person.screen(), person.screen().contains("Settings saved."));
        // Two rows on from 03 gives 05:00, stored as 5*60 = 300 minutes in timer_1.
        assertEquals(5 * 60, panelRow().getTimer_1());
        assertEquals(java.util.Set.of(0, 1, 2), panel.getSchedulers().keySet()); // the on timer's three entries
        // Only entry 1 is decoded; Scheduler.fromBytes reads the raw bytes the panel stored for
        // it.
        Scheduler on = Scheduler.fromBytes(panel.getSchedulers().get(1));
        assertEquals(10, on.action);
        assertEquals(5, on.hour);
        assertEquals(0, on.minute);
        go("tap:OK", "wait:300", "back", "wait:300");

        openPanel();
        // Reopening shows keys 1 and 4 as saved and keys 2 and 3 still at None.
        assertTrue(person.screen(), person.screen().contains("\"Key 1 scene\" \"Movie\" \"Key 2 scene\" \"None\" \"Key 3 scene\" \"None\" \"Key 4 scene\" \"Night\""));
        open("sixth_panel");
        assertTrue(person.screen(), person.screen().contains("\"On\" \"05:00\" \"Off\" \"14:15\""));
        go("back", "wait:300");

        open("fifth_panel");
        Home.tick(person, "Desk lamp");
        go("tap:back", "wait:300"); // the title bar's back asks before dropping the tick
        assertTrue(person.screen(), person.screen().contains("Discard the changes to this user?"));
        assertEquals(SmartPanelControlDeviceEditActivity.class, person.top().getClass());
        go("tap:Cancel", "wait:300");
        // Saving the tick puts the lamp in vendor group 0xAB, sends that group to the panel as key
        // 8 and links the two rows: the panel's LampVGId and the lamp's smart_panel_id 1.
        go("tap:Save", "wait:300", "tap:OK", "wait:2500");
        assertTrue(person.screen(), person.screen().contains("The groups were modified."));
        go("tap:OK", "wait:300");
        assertTrue(lamp.getVendorGroups().contains(0xAB));
        assertArrayEquals(new byte[]{8, (byte) 0xAB, 0, 0, 0, 0}, panel.getPanelKeyValues().get(8));
        assertEquals(0xAB, panelRow().getLampVGId());
        assertEquals(Long.valueOf(1), lampRow().getSmart_panel_id());
        open("fifth_panel");
        // The reopened list shows the lamp still ticked.
        assertTrue(person.screen(), person.screen().contains("\"Desk lamp\" [x]"));
        go("back", "wait:300");

        panel.setSilent(true); // out of reach: it no longer answers the status probe
        open("second_panel");
        go("tap:Scene", "wait:300");
        Home.tick(person, "Movie");
        // Without an answer to the status probe, the save waits out the 9.8 s and reports a
        // network error; key 2 stays at -1.
        go("tap:Save", "wait:300", "tap:OK", "wait:9800");
        assertTrue(person.screen(), person.screen().contains("Network error. Please check the connection."));
        assertEquals(-1, panelRow().getKey_2());
        go("tap:OK", "wait:300", "back", "wait:300");
        open("sixth_panel");
        go("tap:On", "wait:300");
        spin(2131296731, 1);
        go("tap:OK", "wait:300", "tap:Save", "wait:300", "tap:OK", "wait:9800");
        // The timer save fails too, so the screen and timer_1 keep 05:00 rather than the time
        // picked on the wheel.
        assertTrue(person.screen(), person.screen().contains("Setting failed."));
        assertTrue(person.screen(), person.screen().contains("\"On\" \"05:00\""));
        assertEquals(5 * 60, panelRow().getTimer_1());
        go("tap:OK", "wait:300", "back", "wait:300");
        panel.setSilent(false);
        go("tap:Delete", "wait:500", "tap:OK", "wait:300", "tap:OK", "wait:1000"); // the lock is held: confirm, notice
        assertTrue(person.screen(), person.screen().contains("Desk lamp")); // the result lists the unlinked lamp
        // Delete also takes the lamp out of group 0xAB and sets its smart_panel_id back to 0.
        assertFalse(lamp.getVendorGroups().contains(0xAB));
        assertEquals(Long.valueOf(0), lampRow().getSmart_panel_id());
        assertNull(panelRow());
        assertFalse(panel.isProvisioned());
        go("tap:OK", "wait:500"); // back on Home, without the panel
        assertFalse(person.screen(), person.screen().contains("Panel"));
    }
}

/*
 * Drives the scene switch's screen end to end in one test, starting from a switch joined to the
 * gateway with the scene Movie and the sleep Night stored by PanelScreens.start. Each key is
 * picked through setKey, but only the screen's own Save sends the values to the simulated switch
 * and writes the database row, so the test checks both after it. The switch is then made silent to
 * show that failed sends leave the row and the screen at their last saved values, and it answers
 * again before delete.
 */
package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.utils.UnitConvert;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The scene switch: keys, backlight, a switch that does not answer, delete; from the app's start. */
public class SceneSwitchTest extends PanelScreens {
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
        // Each key's bytes start with its number: key 1 carries Movie's vendor group 0x21 and its
        // scene number 0x0102 high byte first, and key 2 carries Night's group 0x41.
        assertArrayEquals(new byte[]{1, 0x21, 0x01, 0x02, 0, 0}, sw.getPanelKeyValues().get(1));
        assertArrayEquals(new byte[]{2, 0x41, 0, 0, 9, 0}, sw.getPanelKeyValues().get(2));
        assertArrayEquals(new byte[]{3, 0, 0, 0, (byte) 240, 0}, sw.getPanelKeyValues().get(3));
        // A key left at None sends nothing, so the switch holds no entry for key 4.
        assertNull(sw.getPanelKeyValues().get(4));
        // The row stores the scene by its sceneMid 7, the sleep with id 1 as 10001, Other devices
        // as -2 and None as -1.
        assertEquals(7, switchRow().getKey_1());
        assertEquals(10001, switchRow().getKey_2());
        assertEquals(-2, switchRow().getKey_3());
        assertEquals(-1, switchRow().getKey_4());
        go("tap:OK", "wait:300");

        // opened read-only (the edit lock declined), a key row opens no editor
        person.open(new Intent(RuntimeEnvironment.getApplication(), SceneSwitchTopActivity.class)
                .putExtra("DEVICE_ID", 1L).putExtra("KEY_READ_MODE", true));
        // With KEY_READ_MODE set, tapping key 1's row leaves the switch screen on top and opens no
        // editor.
        open("layout_first_3");
        assertEquals(SceneSwitchTopActivity.class, person.top().getClass());
        go("back", "wait:300");
        openSwitch();
        assertTrue(person.screen(), person.screen().contains("\"Key 1\" \"Movie\" \"Key 2\" \"Night\" \"Key 3\" \"Other devices\" \"Key 4\" \"None\""));
        // A slide to 40% of the bar must land between 35 and 45 percent, and the switch gets that
        // same percent as raw lightness through UnitConvert.percentToRaw.
        person.slide(R.id.seek_bar_4, 0.4f);
        int percent = switchRow().getBack_light();
        assertTrue("backlight " + percent, percent >= 35 && percent <= 45);
        assertEquals(UnitConvert.percentToRaw(percent), sw.getLightness());
        go("tap:OK", "back", "wait:300");
        openSwitch();
        // After reopening, the bar shows the percent that was saved.
        assertEquals(percent, ((android.widget.SeekBar) person.top().findViewById(R.id.seek_bar_4)).getProgress());

        sw.setSilent(true); // out of reach: it no longer answers
        setKey(1, null, "None");
        // The silent switch gives no answer within the 3.3 s wait, so the failure is shown and key
        // 1 keeps Movie both in the row and on screen.
        go("tap:Save", "wait:3300");
        assertTrue(person.screen(), person.screen().contains("Key 1: setting failed."));
        assertEquals(7, switchRow().getKey_1());
        assertTrue(person.screen(), person.screen().contains("\"Key 1\" \"Movie\""));
        go("tap:OK", "wait:300");
        // The backlight send fails the same way, so the row keeps the earlier percent.
        person.slide(R.id.seek_bar_4, 0.8f);
        go("wait:3000");
        assertTrue(person.screen(), person.screen().contains("Backlight: setting failed."));
        assertEquals(percent, switchRow().getBack_light());
        go("tap:OK", "wait:300");

        sw.setSilent(false);
        // With the switch answering again, delete removes its row and unprovisions it.
        go("tap:Delete", "wait:500", "tap:OK", "wait:700"); // the lock is held: confirm
        assertTrue(person.screen(), person.screen().contains("Deleted."));
        assertNull(switchRow());
        assertFalse(sw.isProvisioned());
        go("tap:OK", "wait:500"); // back on Home, without the switch
        assertFalse(person.screen(), person.screen().contains("Hall switch"));
    }
}

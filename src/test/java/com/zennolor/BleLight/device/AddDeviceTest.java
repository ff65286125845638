package com.zennolor.BleLight.device;

import static com.zennolor.BleLight.device.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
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
 * Adding devices from Home, reached from the app's start (two devices there, and three scene switches: the most a home may have): the scan
 * list, refusals (another vendor's lamp, a fourth scene switch, no label chosen), a curtain and a smart
 * panel through DeviceInfoEditActivity, a gateway saved directly, and Home listing the new devices and label tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class AddDeviceTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
        join("table lamp", "Desk lamp", 1L, "L", 1);
        join("relay unit", "Fan", 2L, "RU", 1);
        for (int i = 1; i <= 3; i++) {
            SceneSwitchTable key = new SceneSwitchTable();
            key.setName("Switch " + i);
            key.setMac_addr("02:5A:4D:00:01:0" + i);
            key.setDevType("0301");
            key.setMesh_id(100L + i);
            key.setLabel_id(1L);
            DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().insert(key);
        }
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    @Test
    public void addDevices() throws Exception {
        Person person = start();
        person.does("tap:Add device", "wait:300", "tap:OK", "wait:10500");
        RecyclerView found = person.top().findViewById(R.id.recycler_view_5);
        // the only table lamp not yet joined is another vendor's: it is not offered
        assertFalse(shows(found, "Table lamp"));
        assertTrue(shows(found, "Curtain"));
        assertFalse(item(found, "Curtain").findViewById(R.id.progress_view).isShown()); // no ring until it is added

        // a fourth scene switch is refused
        item(found, "Scene switch").findViewById(R.id.action_button).performClick();
        person.does("wait:500");
        assertTrue(person.screen().contains("No more scene switches can be added."));
        assertTrue(shows(item(found, "Scene switch"), "Could not add the device."));
        assertFalse(sim("scene switch").isProvisioned());

        // the curtain: provision and bind, then name and label in DeviceInfoEditActivity
        person.does("tap:OK");
        item(found, "Curtain").findViewById(R.id.action_button).performClick();
        assertTrue(seen(person, "Device settings"));
        person.does("tap:btnConfirm", "wait:300");
        assertTrue(person.screen().contains("No group selected."));
        person.does("tap:OK", "tap:second_layout", "wait:500", "type:edit_text=Window", "tap:right_title", "wait:500",
                "tap:textView5", "wait:500", "tap:Kitchen", "wait:500", "tap:btnConfirm");
        assertTrue(seen(person, "Saved."));
        CurtainTable curtain = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().get(0);
        assertEquals("Window", curtain.getName());
        assertEquals(3L, (long) curtain.getLabel_id());
        assertTrue(sim("curtain").isAppKeyBound() && sim("curtain").getVendorGroups().contains(3));
        assertEquals(2, DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().queryAll().size()); // its sleep/awake rows
        person.does("tap:OK", "wait:1000");
        found = person.top().findViewById(R.id.recycler_view_5);
        assertTrue(shows(item(found, "Window"), "Added"));

        // the smart panel: its keys get the label's light groups and its timers their defaults
        item(found, "Smart panel").findViewById(R.id.action_button).performClick();
        assertTrue(seen(person, "Device settings"));
        person.does("tap:textView5", "wait:500", "tap:Study", "wait:500", "tap:btnConfirm", "wait:1000", "tap:OK");
        assertTrue(seen(person, "Saved."));
        SmartPanelTable panel = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll().get(0);
        assertEquals(22 * 60, panel.getTimer_1());
        assertEquals(java.util.Map.of(6, 181, 7, 182, 8, 183, 9, 184), sim("smart panel").getPanelKeys()); // Study's groups
        person.does("tap:OK", "wait:1000");

        // a gateway is saved at once
        item(found, "Gateway").findViewById(R.id.action_button).performClick();
        assertTrue(seen(person, "Saved."));
        assertTrue(sim("gateway").isProvisioned());
        assertEquals(1, DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll().size());
        // back on Home: the new devices are listed and the new labels have their tabs
        person.does("tap:OK", "back", "wait:1500");
        assertEquals(Arrays.asList("All", "Living room", "Bedroom", "Kitchen", "Study"), tabs(person));
        assertTrue(shows(page(person), "Window") && shows(page(person), "Smart panel") && shows(page(person), "Gateway"));
    }
}

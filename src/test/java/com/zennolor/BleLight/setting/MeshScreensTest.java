package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.ble.BLETest2Activity;
import com.zennolor.BleLight.ui.ble.BLETestActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The two BLE test screens: BLETestActivity opened from Settings by two long presses, BLETest2Activity by its manifest entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeshScreensTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /**
     * From the app's start: two long presses on the first settings row open BLETestActivity. With no node joined it
     * takes a tap on "turn on" and a non-numeric address; with the lamp joined its on, off and status reply reach
     * the lamp. BLETest2Activity (its manifest entry) lists the nodes.
     */
    @Test
    public void onOffAndStatusReachTheLamp() throws Exception {
        Person p = Settings.start().does("tap:Settings",
                "longpress:setting_device_data_upload", "longpress:setting_device_data_upload", "wait:500");
        assertEquals(BLETestActivity.class, p.top().getClass()); // no node: the address field holds a notice
        p.does("tap:btn_turn_on", "type:edittext_address=12a");
        assertEquals(BLETestActivity.class, p.top().getClass()); // neither the notice nor a typed letter stops it
        Settings.open(p, BLETest2Activity.class); // an empty mesh opens too
        assertNull(p.dialog());
        int lamp = StandIns.join("table lamp", "Desk lamp", 1L).getUnicastAddress();
        SimulatedDevice sim = SimulatedMesh.get().findByAddress(lamp);
        Settings.open(p, BLETest2Activity.class);
        assertTrue(p.screen(), p.screen().contains(sim.mac + " "));

        Settings.open(p, HomeActivity.class, "wait:1000", "tap:Settings",
                "longpress:setting_device_data_upload", "longpress:setting_device_data_upload", "wait:500");
        assertEquals(BLETestActivity.class, p.top().getClass());
        assertTrue(p.screen(), p.screen().contains("  " + lamp + " Desk lamp"));
        p.does("tap:btn_turn_on");
        Settings.until(p, 3000, () -> sim.getOnOff() == 1);
        assertEquals(1, sim.getOnOff());
        p.does("tap:btn_turn_off");
        Settings.until(p, 3000, () -> sim.getOnOff() == 0);
        assertEquals(0, sim.getOnOff());
        p.does("tap:btn_get_on_off_status");
        Settings.until(p, 3000, () -> p.dialog() == null);
        assertNull(p.dialog()); // the waiting dialog closes on the lamp's reply
        p.does("tap:btn_show_connected_status");
        assertEquals("true", ShadowToast.getTextOfLatestToast());
    }
}

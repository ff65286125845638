package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.ble.BLETest2Activity;
import com.zennolor.BleLight.ui.ble.BLETestActivity;
import com.zennolor.BleLight.ui.common.FirmwareUpgradeActivity;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Mesh devices from the tool screens: firmware upgrade over GATT OTA with the image from the shipped
 * firmware.zip, and the two BLE test screens (opened by their manifest entries).
 */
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

    /** The down light takes version 101 from its image; the screen reports success and returns result 2. */
    @Test
    public void lightTakesTheShippedImage() throws Exception {
        Person p = Settings.loggedIn();
        int light = Settings.join(p, "down light", "Ceiling");
        OthreLightTable row = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().get(0);
        DeviceBaseActivity.DeviceInfo info = new DeviceBaseActivity.DeviceInfo(); // as DeviceBaseActivity.startFirmwareUpgrade
        info.meshId = light;
        info.deviceType = row.getDevType();
        info.macAddr = row.getMac_addr();
        info.ver = "101";
        p.open(new Intent(RuntimeEnvironment.getApplication(), FirmwareUpgradeActivity.class).putExtra("DEVICE_INFO", info));
        Activity screen = p.top();
        Settings.untilShown(p, "Firmware updated.", 8000);
        assertTrue(p.screen(), p.screen().contains("Firmware updated.") && p.screen().contains("Progress 100%"));
        assertEquals(0x0101, SimulatedMesh.get().findByAddress(light).getVid());
        p.does("tap:button");
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** BLETestActivity: on, off and the status reply reach the lamp; BLETest2Activity lists the nodes. */
    @Test
    public void onOffAndStatusReachTheLamp() throws Exception {
        Person p = Settings.open(new Person(), BLETest2Activity.class); // an empty mesh opens too
        assertNull(p.dialog());
        int lamp = Settings.join(p, "table lamp", "Desk lamp");
        SimulatedDevice sim = SimulatedMesh.get().findByAddress(lamp);
        Settings.open(p, BLETest2Activity.class);
        assertTrue(p.screen(), p.screen().contains(sim.mac + " "));

        Settings.open(p, BLETestActivity.class);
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

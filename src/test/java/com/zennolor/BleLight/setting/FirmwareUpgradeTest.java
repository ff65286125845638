package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.FirmwareManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.device.FirmwareUtils;

/** Firmware upgrade over GATT OTA with the image from the shipped firmware.zip, as a device's screen offers it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirmwareUpgradeTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /**
     * From the app's start, the lamp's row in Home's list: its screen offers the shipped 0x0101 (the lamp runs
     * 0x0100); accepted, the lamp takes it, the upgrade screen reports success and the lamp's screen the new version.
     * Then, in the same run, the relay unit's row: the direct link goes from the lamp to it and it takes its image.
     */
    @Test
    public void lampThenRelayUnitTakeTheShippedImage() throws Exception {
        int lamp = StandIns.join("table lamp", "Desk lamp", 1L).getUnicastAddress();
        int unit = StandIns.join("relay unit", "Fan", 1L).getUnicastAddress(); // the phone's link now goes to it
        StandIns.gateway.getState().addDevice("L", 1); // the gateway lists them (online): their rows open their screens
        StandIns.gateway.getState().addDevice("RU", 1);
        Person p = Settings.start();
        upgrade(p, "Desk lamp", lamp, "TableLampTopActivity");
        assertEquals("101", DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(1L).getVersion());

        p.does("back", "until:HomeActivity", "wait:1000");
        upgrade(p, "Fan", unit, "RelayUnitTopActivity");
        assertEquals("101", DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(1L).getVersion());
    }

    /** The next start finds the shipped zip unchanged and all its files: it does not unpack them again. */
    @Test
    public void unchangedZipIsNotUnpackedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File bin = new File(ConfigFileManager.INSTANCE.getFileFirmware(app), FirmwareUtils.firmwareFileNames.get("8101"));
        Files.write(bin.toPath(), new byte[]{1});
        FirmwareManager.INSTANCE.init(app);
        assertEquals(1, bin.length());
    }

    /** Opens the device's row, accepts the offered update, and checks the device, the report and its screen (back on it). */
    private static void upgrade(Person p, String row, int address, String screen) throws Exception {
        p.tapInRow(row, null);
        p.does("until:A firmware update is available.", "tap:Update", "until:Firmware update");
        assertTrue(p.screen(), p.screen().contains("Firmware updated.") && p.screen().contains("Progress 100%"));
        assertEquals(0x0101, SimulatedMesh.get().findByAddress(address).getVid());
        p.does("tap:button", "until:" + screen);
        assertTrue(p.screen(), p.screen().contains("ersion 101"));
    }
}

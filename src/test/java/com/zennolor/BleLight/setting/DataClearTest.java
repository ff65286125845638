package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import app.device.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Clear data with "delete all" (without it: ConfigSyncTest, where the phone forgets its settings). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataClearTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /**
     * From the app's start, Settings, Clear data with "delete all": lock, gateway file reset, unlock, each device
     * kicked out of the mesh, database cleared, labels seeded again.
     */
    @Test
    public void deleteAllResetsTheGatewayAndKicksOutTheDevices() throws Exception {
        // The lamp's unicast address is what the seeded config lists as its mId, which ties the
        // gateway file to this device.
        int lamp = StandIns.join("table lamp", "Desk lamp", 1L).getUnicastAddress();
        // The gateway takes the config as a Base64 zip string, which configZip builds, and the
        // returned boolean must be true or the test stops here.
        assertTrue(StandIns.gateway.getState().seedConfig(configZip("{\"lightList\":[{\"mId\":" + lamp + "}]}")));
        AppPrefs.setLocalVersion(1); // this phone uploaded it: in step, nothing to download
        // The extra "Garage" label is inserted so that the later label count shows it did not
        // survive the clear.
        DaoUtilsStore.getInstance().getLabelDaoUtils().insert(new LabelTable(5L, "Garage", 5));
        Person p = Settings.start().does("tap:Settings", "tap:Clear data", "tap:button", "tap:device_cbx", "tap:OK",
                "until:Data cleared.");
        assertTrue(p.screen(), p.screen().contains("Data cleared."));
        // A config version of 0 shows the gateway file was reset, not just left alone.
        assertEquals(0, StandIns.gateway.getState().getConfigVersion());
        assertNull(StandIns.gateway.getState().getLockHolder());
        assertFalse(SimulatedMesh.get().findByMac("02:5A:4D:00:00:01").isProvisioned());
        assertTrue(DaoUtilsStore.getInstance().getAllDevice().isEmpty());
        // A total of 4 is the reseeded label set, so the inserted "Garage" row must be gone.
        assertEquals(4, DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll().size());
    }

    private static String configZip(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources closes the ZipOutputStream before toByteArray, so the zip's
        // trailing directory is written; without that the bytes would be an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("shareSettingJson.txt"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}

package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.setting.AppDataClearActivity;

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

    /** Delete all: lock, gateway file reset, unlock, each device kicked out of the mesh, database cleared. */
    @Test
    public void deleteAllResetsTheGatewayAndKicksOutTheDevices() throws Exception {
        Person p = Settings.loggedIn();
        int lamp = Settings.join(p, "table lamp", "Desk lamp");
        assertTrue(StandIns.gateway.getState().seedConfig(configZip("{\"lightList\":[{\"mId\":" + lamp + "}]}")));
        Settings.open(p, AppDataClearActivity.class, "tap:button", "tap:device_cbx", "tap:OK");
        String shown = Settings.untilShown(p, "Data cleared.", 15000);
        assertTrue(shown, shown.contains("Data cleared."));
        assertEquals(0, StandIns.gateway.getState().getConfigVersion());
        assertNull(StandIns.gateway.getState().getLockHolder());
        assertFalse(SimulatedMesh.get().findByMac("02:5A:4D:00:00:01").isProvisioned());
        assertTrue(DaoUtilsStore.getInstance().getAllDevice().isEmpty());
        assertEquals(4, DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll().size());
    }

    private static String configZip(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("shareSettingJson.txt"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}

package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.home.HomeActivity;

import app.device.AppPrefs;
import app.log.LogStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Config upload from Settings, and download into another install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class ConfigSyncTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /** From the app's start: two devices, the gateway added through Add device and a scene go up (lock, version, segments); a phone that forgot them gets them back. */
    @Test
    public void uploadedConfigDownloadsIntoAFreshInstall() throws Exception {
        Person p = new Person().launch().does("wait:3500", "tap:Agree");
        Settings.until(p, 20000, () -> p.top() instanceof HomeActivity);
        assertTrue(p.screen(), p.top() instanceof HomeActivity);
        int lamp = StandIns.join("table lamp", "Desk lamp", 1L).getUnicastAddress();
        StandIns.join("curtain", "Window", 1L).getUnicastAddress();
        DaoUtilsStore.getInstance().getSceneDaoUtils().insert(new SceneTable(1L, "Evening", 1L, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1L, 1L, 1L));
        p.does("tap:Add device", "wait:300", "tap:OK", "wait:10500"); // the gateway, added as a person adds it
        RecyclerView found = p.top().findViewById(R.id.recycler_view_5);
        found.scrollToPosition(found.getAdapter().getItemCount() - 1); // scrolled down to its end
        p.waitFor(300);
        p.tapInRow("Gateway", "action_button");
        String shown = Settings.untilShown(p, "Saved.", 10000);
        assertTrue(shown, shown.contains("Saved."));
        p.does("tap:OK", "back", "wait:1500");
        String gatewayMesh = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll().get(0).getMesh_id();
        MyApplication.getInstance().checkConfigOnStart((BaseActivity) p.top()); // as adding a device does
        Settings.until(p, 3000, () -> MyApplication.getInstance().isConfigChanged());
        p.does("tap:Settings", "tap:Upload settings to the gateway", "tap:OK");
        shown = Settings.untilShown(p, "Settings uploaded.", 25000);
        assertTrue(shown, shown.contains("Settings uploaded."));
        p.does("tap:OK");
        assertEquals(1, StandIns.gateway.getState().getConfigVersion());
        assertEquals("Desk lamp", StandIns.gateway.getState().getDevice("L", lamp).name);
        StringBuilder log = new StringBuilder(); // the app's log files hold the export but not the mesh keys
        for (File f : LogStorage.getInstance().getLogDir().listFiles()) log.append(new String(Files.readAllBytes(f.toPath())));
        assertTrue(log.toString(), log.indexOf("文件导出") >= 0);
        assertFalse(log.toString(), log.indexOf("netKeys") >= 0 || log.indexOf("appKeys") >= 0);

        // This phone forgets everything (Clear data: its user leaves the gateway, the database is emptied and the
        // labels seeded again), as a fresh install knows nothing, and logs in again.
        String session = AppPrefs.getSessionId();
        DaoUtilsStore.getInstance().getLabelDaoUtils().insert(new LabelTable(5L, "Garage", 5));
        p.does("tap:Clear data", "tap:button", "tap:OK");
        shown = Settings.untilShown(p, "Data cleared.", 10000);
        assertTrue(shown, shown.contains("Data cleared."));
        p.does("tap:OK");
        assertFalse(StandIns.gateway.getState().getUsers().containsKey(session));
        assertTrue(DaoUtilsStore.getInstance().getAllDevice().isEmpty());
        assertTrue(DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll().isEmpty());
        assertEquals(4, DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll().size());
        StandIns.login();
        p.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        p.does("tap:Settings", "tap:Download settings from the gateway", "tap:OK");
        shown = Settings.untilShown(p, "Settings downloaded.", 10000);
        assertTrue(shown, shown.contains("Settings downloaded."));
        p.does("tap:OK", "tap:Devices");
        assertTrue(p.screen(), p.screen().contains("\"Desk lamp\"") && p.screen().contains("\"Window\"") && p.screen().contains("\"Gateway\""));
        assertEquals(3, DaoUtilsStore.getInstance().getAllDevice().size());
        assertEquals(gatewayMesh, DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll().get(0).getMesh_id());
        assertEquals("Evening", DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll().get(0).getName());
        assertEquals(1, AppPrefs.getLocalVersion());

        // Now in step with the gateway: neither an upload nor a download is needed.
        p.does("tap:Settings", "tap:Download settings from the gateway");
        shown = Settings.untilShown(p, "Nothing to download", 5000);
        assertTrue(shown, shown.contains("Nothing to download"));
        p.does("tap:OK", "tap:Upload settings to the gateway");
        shown = Settings.untilShown(p, "No changes.", 5000);
        assertTrue(shown, shown.contains("No changes."));
        assertEquals(1, StandIns.gateway.getState().getConfigVersion());
    }
}

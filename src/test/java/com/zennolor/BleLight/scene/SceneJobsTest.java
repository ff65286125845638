package com.zennolor.BleLight.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenes against the stand-ins, with simulated lights joined as AddDeviceActivity joins them (mesh provision +
 * bind, PIDConvert.saveDeviceData, the gateway knowing them), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
public class SceneJobsTest {
    private final List<SimulatedDevice> lights = new ArrayList<>();

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    /** Two lights join, on (the gateway knows them too: light ids 1, 2). */
    private void twoLights() throws Exception {
        lights.add(StandIns.join("table lamp", "Desk lamp", 1L));
        lights.add(StandIns.join("down light", "Ceiling", 1L));
        for (SimulatedDevice light : lights) power(light, 1);
        StandIns.gateway.getState().addDevice("L", 1).onOff = 1;
        StandIns.gateway.getState().addDevice("L", 2).onOff = 1;
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /** Ticks or unticks the device in row i of the scene editor. */
    private static void tick(Person person, int i) throws Exception {
        RecyclerView list = person.top().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkBox).performClick();
        person.waitFor(1000);
    }

    /** Switches a simulated light on or off at the device (as its own button or another phone would). */
    private static void power(SimulatedDevice light, int on) {
        light.handle(Opcode.G_ONOFF_SET_NOACK.value, new byte[]{(byte) on}, 0);
    }

    /** Opens a scene from the list, taking the edit lock when the app asks for it. */
    private static void open(Person person, String scene) throws Exception {
        person.does("tap:" + scene, "wait:500");
        if (person.screen().contains("Other phones cannot edit")) person.does("tap:OK", "wait:1500");
    }

    /** Taps the switch ("Run") of row i of the scene list. */
    private static void tapRun(Person person, int i) throws Exception {
        ArrayList<View> runs = new ArrayList<>();
        person.top().getWindow().getDecorView().findViewsWithText(runs, "Run", View.FIND_VIEWS_WITH_TEXT);
        runs.get(i).performClick();
        person.waitFor(2500);
    }

    /**
     * A scene of two lights is made (stored on both over the mesh and in the database), uploaded and run from
     * the list through the gateway, edited (a light's mode alone), recalled on opening, edited (one light leaves
     * it) and deleted (a panel key bound to it is warned about and cleared).
     */
    @Test
    public void sceneMadeRunEditedDeleted() throws Exception {
        twoLights();
        Person person = new Person().launch().does("wait:3500", "tap:Agree", "until:HomeActivity", "wait:300");
        BLEManager.INSTANCE.onAutoConnectSuccessInBind(); // the phone logs in to the mesh with Home open
        // save refuses, in its order: an empty name, no label, no device ticked
        person.does("tap:Scenes", "wait:300", "tap:btn_add", "wait:300", "tap:OK", "wait:1500", "tap:button", "wait:300");
        assertTrue(person.screen().contains("The scene name cannot be empty."));
        person.does("tap:OK", "tap:layout_fourth", "wait:300", "type:edit_text=Evening", "tap:right_title", "wait:1100",
                "tap:button", "wait:300");
        assertTrue(person.screen().contains("Please choose a label for the scene."));
        person.does("tap:OK", "tap:layout_fifth", "wait:300", "tap:Living room", "wait:1100", "tap:button", "wait:300");
        assertTrue(person.screen().contains("Please select a device."));
        assertEquals(0, DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll().size());
        person.does("tap:OK");
        tick(person, 0);
        tick(person, 1);
        person.does("tap:button", "until:Scene started.");
        assertTrue(person.screen().contains("Scene started."));
        List<SceneTable> scenes = DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll();
        assertEquals(1, scenes.size());
        SceneTable scene = scenes.get(0);
        assertEquals("Evening", scene.getName());
        assertEquals(2, DaoUtilsStore.getInstance().getSceneJoinDaoUtils().queryAll().size());
        for (SimulatedDevice light : lights) {
            assertTrue(light.getVendorGroups().contains(scene.getVendorGroupId()));
            assertTrue(light.getScenes().contains(scene.getSceneNum().intValue()));
        }
        person.does("tap:OK", "wait:500");
        assertTrue(person.screen().contains("Evening"));

        // run: the settings go up to the gateway (the upload banner), then the scene's switch runs it there
        person.does("tap:tv_notify_blue", "wait:300", "tap:OK", "until:Settings uploaded.", "tap:OK", "wait:500");
        for (SimulatedDevice light : lights) power(light, 0);
        tapRun(person, 1);
        assertTrue(person.screen().contains("All lights switched."));
        for (SimulatedDevice light : lights) assertEquals(1, light.getOnOff());

        // only the ceiling light's mode changes (comfortable, at the brightness it had): saving stores it again
        person.does("tap:OK", "wait:300");
        open(person, "Evening");
        person.does("tap:Ceiling", "wait:1500", "tap:btn_free_control_right", "wait:300");
        person.slide(R.id.seek_bar_2, 1f);
        person.does("wait:1000", "back", "wait:500", "tap:button", "until:Scene started.");
        lights.get(1).handle(Opcode.LIGHT_MODE_SET_NOACK.value, new byte[]{0}, 0);

        // opening the scene recalls it on the mesh; edit: the ceiling light leaves the scene
        for (SimulatedDevice light : lights) power(light, 0);
        person.does("tap:OK", "wait:300");
        open(person, "Evening");
        for (SimulatedDevice light : lights) assertEquals(1, light.getOnOff());
        assertEquals(1, lights.get(1).getMode());
        tick(person, 1);
        person.does("tap:button", "until:Scene started.");
        assertTrue(person.screen().contains("Scene started."));
        assertEquals(1, DaoUtilsStore.getInstance().getSceneJoinDaoUtils().queryAll().size());
        assertTrue(lights.get(0).getScenes().contains(scene.getSceneNum().intValue()));
        assertFalse(lights.get(1).getScenes().contains(scene.getSceneNum().intValue()));
        assertFalse(lights.get(1).getVendorGroups().contains(scene.getVendorGroupId()));

        // the list's first row, once the edit is uploaded: all off through the gateway, which switches its mesh
        for (SimulatedDevice light : lights) power(light, 1);
        person.does("tap:OK", "wait:500", "tap:tv_notify_blue", "wait:300", "tap:OK", "until:Settings uploaded.", "tap:OK",
                "wait:500");
        assertTrue(person.screen().contains("All off"));
        tapRun(person, 0);
        person.does("until:All lights switched.");
        assertTrue(person.screen(), person.screen().contains("All lights switched."));
        assertEquals(0, StandIns.gateway.getState().getDevice("L", 1).onOff);
        assertEquals(0, StandIns.gateway.getState().getDevice("L", 2).onOff);
        for (SimulatedDevice light : lights) assertEquals(0, light.getOnOff());

        // delete, with a smart panel's key 1 bound to the scene: warned, then the key is cleared
        SimulatedDevice panelDevice = StandIns.join("smart panel", "Panel", 1L);
        SmartPanelTable panel = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll().get(0);
        panel.setKey_1(scene.getSceneMid().intValue());
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panel);
        person.does("tap:OK", "wait:500");
        open(person, "Evening");
        person.does("tap:right_title", "wait:300", "tap:OK", "wait:300");
        assertTrue(person.screen().contains(person.top().getString(R.string.scene_delete_hint)));
        assertEquals(1, DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll().size());
        person.does("tap:OK", "until:Panel");
        assertTrue(person.screen().contains("Panel")); // the report of the panel keys unbound
        assertEquals(0, DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll().size());
        assertEquals(0, DaoUtilsStore.getInstance().getSceneJoinDaoUtils().queryAll().size());
        assertEquals(-1, DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll().get(0).getKey_1());
        assertEquals(Integer.valueOf(0xFF), panelDevice.getPanelKeys().get(1));
        for (SimulatedDevice light : lights) {
            assertTrue(light.getVendorGroups().isEmpty());
            assertTrue(light.getScenes().isEmpty());
        }
        person.does("tap:OK", "wait:500");
        assertFalse(person.screen().contains("Evening"));

        // all off is refused while the gateway is away
        person.does("tap:tv_notify_blue", "wait:300", "tap:OK", "until:Settings uploaded.", "tap:OK", "gateway:off");
        tapRun(person, 0);
        person.does("until:The gateway did not answer in time.");
        assertTrue(person.screen(), person.screen().contains("The gateway did not answer in time."));
    }
}

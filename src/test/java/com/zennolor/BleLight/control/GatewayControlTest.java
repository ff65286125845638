package com.zennolor.BleLight.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.ui.common.FirmwareUpgradeActivity;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.utils.UnitConvert;
import com.zennolor.gatewaysim.GatewayState;

import devstate.DeviceControlInfoFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The control screens over the gateway (control mode 1), each reached from Home's device list: the screen
 * shows the gateway stand-in's state, a change saved there reaches the gateway and a pull to refresh reads the
 * gateway back. The table lamp (DeleteDev, as the other light and the relays) and the curtain (its own path) are
 * then deleted from their screens: gone from the list, the database and the mesh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GatewayControlTest {
    private final Person person = new Person();
    private SimulatedDevice sim;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        Room.firmware(0x0100);
        StandIns.login();
    }

    @After
    public void stop() throws Exception {
        StandIns.gatewayOff();
        Room.forget(person);
    }

    /** Joins the simulated device as name and gives the gateway a record of it under the table id. */
    private GatewayState.Device join(String simName, String name, String kind) throws Exception {
        sim = StandIns.join(simName, name, 1L);
        return StandIns.gateway.getState().addDevice(kind, 1); // the first free table id
    }

    /** Home, then the device's row. */
    private void open(String name) throws Exception {
        person.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        person.does("wait:1000");
        Room.openRow(person, name);
        person.does("wait:500");
        assertTrue(person.screen(), person.screen().contains("ersion 100"));
    }

    /** Settings (title bar) takes the edit lock, then delete; the list comes back without the device. */
    private void delete(String name) throws Exception {
        person.does("tap:right_title", "wait:500", "tap:OK", "wait:500");
        assertTrue(person.screen(), person.screen().contains("Delete this device?"));
        person.does("tap:OK", "wait:2000");
        assertTrue(person.screen(), person.screen().contains("Deleted."));
        person.does("tap:OK", "wait:1000");
        assertEquals(HomeActivity.class, person.top().getClass());
        assertFalse(person.screen(), person.screen().contains(name));
        assertTrue(DaoUtilsStore.getInstance().getAllDevice().isEmpty());
        assertFalse(sim.isProvisioned());
    }

    private void saved() throws Exception {
        person.does("tap:button", "wait:1500");
        assertTrue(person.screen(), person.screen().contains("Changes saved."));
        person.does("tap:OK");
    }

    private int progress(int id) {
        return ((SeekBar) person.top().findViewById(id)).getProgress();
    }

    private boolean checked(int id) {
        return ((CompoundButton) person.top().findViewById(id)).isChecked();
    }

    @Test
    public void tableLamp() throws Exception {
        GatewayState.Device lamp = join("table lamp", "Desk lamp", "L");
        lamp.onOff = 1;
        lamp.lumi = 40;
        open("Desk lamp");
        assertEquals(40, progress(R.id.seek_bar));
        assertTrue(checked(R.id.on_off_switch));

        person.slide(R.id.seek_bar, 0.7f);
        saved();
        assertEquals(70, lamp.lumi);
        assertEquals(1, lamp.onOff);
        assertEquals(70, (int) DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(1L).getBrightness());
        lamp.lumi = 20; // changed at the gateway meanwhile
        person.pull(R.id.swipe_refresh);
        assertEquals(20, progress(R.id.seek_bar));
        delete("Desk lamp");
    }

    /** Opened read-only (the user declined the edit lock: KEY_READ_MODE): the bar is still and save sends nothing. */
    @Test
    public void readOnly() throws Exception {
        GatewayState.Device lamp = join("table lamp", "Desk lamp", "L");
        lamp.lumi = 40;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableLampTopActivity.class)
                .putExtra("DEVICE_ID", 1L).putExtra("KEY_READ_MODE", true).putExtra("device_control_info",
                        DeviceControlInfoFactory.tableLampControlInfo(DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(1L), 1));
        person.open(intent);
        person.does("wait:1000");
        assertFalse(person.top().findViewById(R.id.seek_bar).isEnabled());
        person.does("tap:button", "wait:1000");
        assertFalse(person.screen(), person.screen().contains("Changes saved."));
        assertEquals(40, lamp.lumi);
    }

    @Test
    public void otherLight() throws Exception {
        GatewayState.Device light = join("down light", "Ceiling", "L");
        light.onOff = 1;
        light.lumi = 30;
        open("Ceiling");
        assertEquals(30, progress(R.id.seek_bar));
        assertTrue(checked(R.id.on_off_switch));

        person.slide(R.id.seek_bar, 0.6f); // free control page
        saved();
        assertEquals(60, light.lumi);
        assertEquals(2, light.type); // free mode
        person.does("tap:btn_free_control_right", "wait:300"); // comfortable page
        person.slide(R.id.seek_bar_2, 0.5f);
        int comfort = progress(R.id.seek_bar_2);
        saved();
        assertEquals(comfort, light.lumi);
        assertEquals(1, light.type); // comfortable mode
        light.lumi = 10;
        person.pull(R.id.swipe_refresh);
        assertEquals(10, progress(R.id.seek_bar_2)); // the page shown

        // switched off, then the free page's brightness and colour temperature set from off: all of it is saved
        person.press(R.id.on_off_switch);
        saved();
        assertEquals(0, light.onOff);
        person.does("tap:btn_free_control_left", "wait:300");
        person.slide(R.id.seek_bar, 0.8f);
        person.slide(R.id.second_seek_bar, 0.25f);
        int step = progress(R.id.second_seek_bar);
        saved();
        assertEquals(1, light.onOff);
        assertEquals(80, light.lumi);
        assertEquals(UnitConvert.kelvinToPercent(step * 50), light.temp);
        assertEquals(2, light.type);
        person.does("back", "wait:500");
        open("Ceiling"); // reopened, the screen shows them
        assertTrue(checked(R.id.on_off_switch));
        assertEquals(80, progress(R.id.seek_bar));
        assertEquals(step, progress(R.id.second_seek_bar));
    }

    @Test
    public void relaySwitch() throws Exception {
        GatewayState.Device sw = join("relay switch", "Wall switch", "RS");
        sw.keys = new int[]{1, 0, 1};
        open("Wall switch");
        assertTrue(person.screen(), person.screen().contains("\"ON\" \"OFF\" \"ON\""));

        person.does("tap:firstLayout", "tap:secondLayout");
        saved();
        assertArrayEquals(new int[]{0, 1, 1}, sw.keys);
        sw.keys = new int[]{0, 0, 0};
        person.pull(R.id.swipe_refresh);
        assertTrue(person.screen(), person.screen().contains("\"OFF\" \"OFF\" \"OFF\""));
    }

    /**
     * Relay unit, with a newer bundled firmware than the device's (0x0101 > 0x0100): the screen offers it;
     * declined, an Update link stays, which opens the upgrade with the device's info.
     */
    @Test
    public void relayUnit() throws Exception {
        Room.firmware(0x0101);
        GatewayState.Device unit = join("relay unit", "Fan", "RU");
        unit.onOff = 1;
        person.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        person.does("wait:1000");
        Room.openRow(person, "Fan");
        assertTrue(person.screen(), person.screen().contains("A firmware update is available."));
        person.does("tap:Cancel");
        ImageView icon = person.top().findViewById(R.id.iconView);
        assertEquals(2131558535, shadowOf(icon.getDrawable()).getCreatedFromResId()); // on

        person.does("tap:iconView");
        saved();
        assertEquals(0, unit.onOff);
        unit.onOff = 1;
        person.pull(R.id.swipe_refresh);
        assertEquals(2131558535, shadowOf(icon.getDrawable()).getCreatedFromResId());

        person.does("tap:Cancel", "tap:text_view", "wait:500"); // the refresh offers it again; declined, the Update link
        assertEquals(FirmwareUpgradeActivity.class, person.top().getClass());
        DeviceBaseActivity.DeviceInfo info = (DeviceBaseActivity.DeviceInfo) person.top().getIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals("101", info.ver);
        assertEquals(sim.getUnicastAddress(), info.meshId);
        person.does("back", "back"); // the upgrade screen asks for a second press; leaving it restores dialogs
        assertEquals(RelayUnitTopActivity.class, person.top().getClass());
    }

    @Test
    public void curtain() throws Exception {
        GatewayState.Device drapes = join("curtain", "Drapes", "C");
        drapes.level = 60;
        open("Drapes");
        assertEquals(60, progress(R.id.thumb_seek_bar));

        person.slide(R.id.thumb_seek_bar, 0.3f);
        person.does("tap:first_text_3", "wait:1500");
        assertTrue(person.screen(), person.screen().contains("Changes saved."));
        person.does("tap:OK");
        assertEquals(30, drapes.level);
        drapes.level = 80;
        person.pull(R.id.swipe_refresh);
        assertEquals(80, progress(R.id.thumb_seek_bar));
        delete("Drapes");
    }
}

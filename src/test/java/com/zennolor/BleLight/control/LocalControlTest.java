package com.zennolor.BleLight.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.utils.UnitConvert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The control screens in local mode (control 0), opened from a scene being edited with the Intent
 * SceneAddActivity.openDeviceDetail builds: the screen shows the scene's state, each change goes over the mesh to
 * the simulated device at once, and back hands the result to the scene (result 1, "device_control_result").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalControlTest {
    private final Person person = new Person();
    private SimulatedDevice sim;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        Room.firmware(0x0100);
    }

    @After
    public void stop() throws Exception {
        StandIns.gatewayOff();
        Room.forget(person);
    }

    /** Joins the device and opens its screen as the scene editor does, with the scene's state in info. */
    private void open(String simName, Class<? extends Activity> screen, DeviceType type, DeviceControlInfo info)
            throws Exception {
        sim = Room.join(person, simName, "Scene device");
        info.setTableId(1L);
        info.setMeshAddress(sim.getUnicastAddress());
        info.setDeviceType(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle b = new Bundle();
        b.putSerializable("device_control_info", info);
        intent.putExtras(b);
        intent.putExtra("device_control_from", "device_control_from_scene");
        intent.putExtra("DEVICE_ID", 1L);
        intent.putExtra("device_control_info_result_code", 1);
        person.open(intent);
        person.does("wait:500");
    }

    /** Back to the scene (the title bar's arrow): the result it gets. */
    private DeviceControlInfo back() throws Exception {
        Activity screen = person.top();
        person.does("tap:back"); // the title bar's back arrow
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        return (DeviceControlInfo) shadowOf(screen).getResultIntent().getSerializableExtra("device_control_result");
    }

    private int progress(int id) {
        return ((SeekBar) person.top().findViewById(id)).getProgress();
    }

    private int lightness() {
        return UnitConvert.rawToPercentRounded(sim.getLightness());
    }

    @Test
    public void tableLamp() throws Exception {
        DeviceControlInfo info = new DeviceControlInfo();
        info.setOnoff(1);
        info.setBrightness(40);
        open("table lamp", TableLampTopActivity.class, DeviceType.TableLamp, info);
        assertEquals(40, progress(R.id.seek_bar));

        Room.slide(person, R.id.seek_bar, 0.7f);
        assertEquals(70, lightness());
        Room.press(person, R.id.on_off_switch);
        assertEquals(0, sim.getOnOff());
        assertEquals(0, progress(R.id.seek_bar));
        DeviceControlInfo result = back();
        assertEquals(0, result.getOnoff());
    }

    @Test
    public void otherLight() throws Exception {
        DeviceControlInfo info = new DeviceControlInfo();
        info.setOnoff(1);
        info.setBrightness(30);
        info.setColor_temperature(50);
        open("down light", OtherLightTopActivity.class, DeviceType.OtherLight, info);
        assertEquals(30, progress(R.id.seek_bar));

        Room.slide(person, R.id.seek_bar, 0.6f); // free control page: mode 0, then CTL
        person.waitFor(500);
        assertEquals(0, sim.getMode());
        assertEquals(60, lightness());
        person.does("tap:btn_free_control_right", "wait:300"); // comfortable page: mode 1, then lightness
        Room.slide(person, R.id.seek_bar_2, 0.5f);
        int comfort = progress(R.id.seek_bar_2);
        person.waitFor(500);
        assertEquals(1, sim.getMode());
        assertEquals(comfort, lightness());
        DeviceControlInfo result = back();
        assertEquals(1, result.getComfortable());
        assertEquals(lightness(), result.getBrightness());
    }

    @Test
    public void relaySwitch() throws Exception {
        DeviceControlInfo info = new DeviceControlInfo();
        info.setOnoff_1(1);
        info.setRelayType(3);
        open("relay switch", RelaySwitchTopActivity.class, DeviceType.RelaySwitch, info);
        assertTrue(person.screen(), person.screen().contains("\"ON\" \"OFF\" \"OFF\""));

        person.does("tap:thirdLayout", "wait:1000");
        assertArrayEquals(new int[]{1, 0, 1}, sim.getChannels());
        Room.slide(person, R.id.seek_bar_3, 0.4f); // backlight
        assertEquals(40, lightness());
        person.does("tap:OK");
        Room.pull(person, R.id.swipe_refresh); // read back from the device
        assertTrue(person.screen(), person.screen().contains("\"ON\" \"OFF\" \"ON\""));
        DeviceControlInfo result = back();
        assertEquals(1, result.getOnoff_3());
        assertEquals(40, result.getBack_light());
    }

    @Test
    public void relayUnit() throws Exception {
        DeviceControlInfo info = new DeviceControlInfo();
        info.setOnoff(0);
        open("relay unit", RelayUnitTopActivity.class, DeviceType.RelayUnit, info);

        person.does("tap:iconView", "wait:1000");
        assertEquals(1, sim.getOnOff());
        Room.pull(person, R.id.swipe_refresh);
        assertEquals(1, back().getOnoff());
    }

    @Test
    public void curtain() throws Exception {
        DeviceControlInfo info = new DeviceControlInfo();
        info.setLevel(20);
        open("curtain", CurtainTopActivity.class, DeviceType.Curtain, info);
        assertEquals(20, progress(R.id.thumb_seek_bar));

        Room.slide(person, R.id.thumb_seek_bar, 0.75f);
        assertEquals(75 * 65535 / 100, sim.getLevel());
        assertTrue(((CompoundButton) person.top().findViewById(R.id.toggle)).isChecked());
        assertEquals(75, back().getLevel());
    }
}

package com.zennolor.BleLight.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.scene.SceneAddActivity;
import com.zennolor.BleLight.utils.UnitConvert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The control screens in local mode (control 0), reached as a person reaches them: from the app's start, Scenes,
 * a new scene under "Living room", then each device's row in the scene editor (ticked: the editor reads the
 * device's state; tapped: the device's screen). The screen shows that state, each change goes over the mesh to
 * the simulated device at once, and the title bar's back arrow hands the result to the editor's row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp") // the editor's list gets the height below its rows: all five rows shown
public class LocalControlTest {
    private final Person person = new Person();

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        Room.firmware(0x0100);
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /** Sets the simulated device's state at the device (its own buttons or another phone). */
    private static void set(SimulatedDevice d, Opcode op, int... params) {
        byte[] b = new byte[params.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) params[i];
        d.handle(op.value, b, 0);
    }

    /** Ticks the device's row in the scene editor (its state is read from the device), then taps the row. */
    private void open(String name) throws Exception {
        person.row(name).findViewById(R.id.checkBox).performClick();
        person.waitFor(1500);
        Room.openRow(person, name);
    }

    /** Back to the scene editor (the title bar's arrow): the result the screen handed it. */
    private DeviceControlInfo back() throws Exception {
        Activity screen = person.top();
        person.does("tap:back", "wait:300");
        assertEquals(SceneAddActivity.class, person.top().getClass());
        assertEquals(1, shadowOf(screen).getResultCode());
        return (DeviceControlInfo) shadowOf(screen).getResultIntent().getSerializableExtra("device_control_result");
    }

    /** The state the editor's row of this device shows. */
    private String row(String name) {
        return ((TextView) person.row(name).findViewById(R.id.tv_content)).getText().toString();
    }

    private int progress(int id) {
        return ((SeekBar) person.top().findViewById(id)).getProgress();
    }

    private static int lightness(SimulatedDevice sim) {
        return UnitConvert.rawToPercentRounded(sim.getLightness());
    }

    @Test
    public void fiveScreensFromTheSceneEditor() throws Exception {
        SimulatedDevice lamp = StandIns.join("table lamp", "Desk lamp", 1L);
        SimulatedDevice light = StandIns.join("down light", "Ceiling", 1L);
        SimulatedDevice sw = StandIns.join("relay switch", "Wall switch", 1L);
        SimulatedDevice unit = StandIns.join("relay unit", "Fan", 1L);
        SimulatedDevice drapes = StandIns.join("curtain", "Drapes", 1L);
        set(lamp, Opcode.LIGHTNESS_SET_NOACK, 26214, 26214 >> 8); // 40 %
        set(light, Opcode.LIGHTNESS_SET_NOACK, 19661, 19661 >> 8); // 30 %
        set(sw, Opcode.G_PAR_MSG_SET_NOACK, 0, 0, 24, 1, 0, 0); // RELAY_CONTROL: channel 1 on
        set(drapes, Opcode.G_PAR_MSG_SET_NOACK, 0, 0, 22, 13107, 13107 >> 8); // WINDOWS_PROCESS: 20 %
        person.launch().does("wait:3500", "tap:Agree", "until:HomeActivity", "wait:1000", "tap:Scenes", "wait:300",
                "tap:btn_add", "wait:300", "tap:OK", "wait:1500", "tap:layout_fifth", "wait:300", "tap:Living room", "wait:300");

        open("Desk lamp");
        assertEquals(40, progress(R.id.seek_bar));
        person.slide(R.id.seek_bar, 0.7f);
        assertEquals(70, lightness(lamp));
        person.press(R.id.on_off_switch);
        assertEquals(0, lamp.getOnOff());
        assertEquals(0, progress(R.id.seek_bar));
        back();
        assertEquals("OFF", row("Desk lamp"));

        open("Ceiling");
        assertEquals(30, progress(R.id.seek_bar));
        person.slide(R.id.seek_bar, 0.6f); // free control page: mode 0, then CTL
        person.waitFor(500);
        assertEquals(0, light.getMode());
        assertEquals(60, lightness(light));
        person.does("tap:btn_free_control_right", "wait:300"); // comfortable page: mode 1, then lightness
        person.slide(R.id.seek_bar_2, 0.5f);
        int comfort = progress(R.id.seek_bar_2);
        person.waitFor(500);
        assertEquals(1, light.getMode());
        assertEquals(comfort, lightness(light));
        back();
        assertEquals("Night mode\nBrightness " + comfort + "%", row("Ceiling"));

        open("Wall switch");
        assertTrue(person.screen(), person.screen().contains("\"ON\" \"OFF\" \"OFF\""));
        person.does("tap:thirdLayout", "wait:1000");
        assertArrayEquals(new int[]{1, 0, 1}, sw.getChannels());
        person.slide(R.id.seek_bar_3, 0.4f); // backlight
        assertEquals(40, lightness(sw));
        person.does("tap:OK");
        person.pull(R.id.swipe_refresh); // read back from the device
        assertTrue(person.screen(), person.screen().contains("\"ON\" \"OFF\" \"ON\""));
        assertEquals(40, back().getBack_light()); // the editor keeps only the channels
        assertEquals("ON\nOFF\nON", row("Wall switch"));

        open("Fan");
        person.does("tap:iconView", "wait:1000");
        assertEquals(1, unit.getOnOff());
        person.pull(R.id.swipe_refresh);
        back();
        assertEquals("ON", row("Fan"));

        open("Drapes");
        assertEquals(20, progress(R.id.thumb_seek_bar));
        person.slide(R.id.thumb_seek_bar, 0.75f);
        assertEquals(75 * 65535 / 100, drapes.getLevel());
        assertTrue(((CompoundButton) person.top().findViewById(R.id.toggle)).isChecked());
        assertEquals(75, back().getLevel());
        assertEquals("Level 80%", row("Drapes")); // rounded to tens
    }
}

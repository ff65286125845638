package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the scene switch's and the smart panel's tests share (SceneSwitchTest, SmartPanelTest: a class, so
 * a process, each): the screens opened by tapping their rows in Home's device list (Home
 * reached from the app's start), against
 * the simulated switch, panel and lamp: keys (scene, sleep, other devices, none) and backlight of the switch;
 * key scenes, controlled devices (vendor groups) and timers (scheduler) of the panel, each behind its status
 * probe; devices that do not answer; delete of either.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class PanelScreens {
    protected Person person;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        person = new Person();
        Home.firmware(0x0100);
    }

    @After
    public void stop() throws Exception {
        StandIns.gatewayOff();
        StandIns.forget();
    }

    /**
     * Joins the device as the app adds one (a new panel gets the timers DeviceInfoEditActivity gives it, UTC
     * minutes), stores a scene and a sleep, and goes through the app's start to Home.
     */
    protected SimulatedDevice start(String simName, String name) throws Exception {
        SimulatedDevice device = Home.join(person, simName, name);
        Home.sceneAndSleep();
        SmartPanelTable added = panelRow();
        if (added != null) {
            added.setTimer_1(22 * 60);
            added.setTimer_3(14 * 60 + 15);
            DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(added);
        }
        person = new Person().launch();
        go("wait:3500", "tap:Agree", "until:HomeActivity", "wait:1000");
        return device;
    }

    /** Opens the switch's screen by tapping its row in Home's device list. */
    protected void openSwitch() throws Exception {
        person.tapInRow("Hall switch", null);
        go("wait:700");
        assertEquals(SceneSwitchTopActivity.class, person.top().getClass());
    }

    /** Opens the panel's screen by tapping its row in Home's device list. */
    protected void openPanel() throws Exception {
        person.tapInRow("Panel", null);
        go("wait:700");
        assertEquals(SmartPanelTopActivity.class, person.top().getClass());
    }

    protected static SceneSwitchTable switchRow() {
        return DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(1L);
    }

    protected static SmartPanelTable panelRow() {
        return DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(1L);
    }

    protected static TableLampTable lampRow() {
        return DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(1L);
    }

    /** Does the steps as a person would (Person's steps, without printing each screen). */
    protected void go(String... steps) throws Exception {
        for (String step : steps) person.run(step);
    }

    /** Taps a row of a device screen, taking the settings lock when asked (once). */
    protected void open(String row) throws Exception {
        go("tap:" + row, "wait:500");
        if (person.dialog() != null) go("tap:OK", "wait:500");
    }

    /** Opens switch key n's editor, picks the choice (a section to open first, then the item), saves. */
    protected void setKey(int n, String section, String choice) throws Exception {
        open(new String[]{"layout_first_3", "layout_second_3", "layout_third_2", "layout_fourth_2"}[n - 1]);
        if (section != null) go("tap:" + section, "wait:300");
        Home.tick(person, choice);
        go("tap:Save", "wait:500");
    }

    /** Drags a wheel of the open dialog by this many rows, as a finger does. */
    protected void spin(int id, int rows) throws Exception {
        View wheel = person.dialog().findViewById(id);
        float row = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
        person.waitFor(200);
    }
}

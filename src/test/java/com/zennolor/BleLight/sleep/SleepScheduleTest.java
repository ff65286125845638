package com.zennolor.BleLight.sleep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.gatewaysim.GatewayState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Sleep and wake groups and the curtains' levels, from the app's start through Home's sleep tab, against the
 * gateway and mesh stand-ins. One app start for all jobs: the settings upload between making and
 * switching takes the app 15 s. A tall screen keeps every list row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class SleepScheduleTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")); // UTC+9: 07:30 here is 22:30 UTC the day before
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
        TimeZone.setDefault(zone);
    }

    private static SimulatedDevice node(String name) {
        return SimulatedMesh.get().findByAddress(Bedroom.addresses.get(name));
    }

    @Test
    public void groupsAreMadeShownSwitchedEditedAndDeleted() throws Exception {
        Person p = Bedroom.home("table lamp", "down light", "curtain");
        GatewayState gw = StandIns.gateway.getState();

        // made (a sleep group refused with no device first) and shown
        Bedroom.makeGroup(p, "Add sleep group", "table lamp", "curtain");
        // a device that no longer answers (reset by hand) is named, and no group is made for it alone
        node("down light").factoryReset();
        Bedroom.startGroup(p, "Add wake group");
        Bedroom.tick(p, "down light");
        Bedroom.until(p.does("tap:Save"), "Bluetooth communication failed with these devices:", 6000).does("tap:OK");
        assertEquals(1, DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll().size());
        Bedroom.tick(p, "table lamp");
        Bedroom.until(p.does("tap:Save"), "Group created.", 5000).does("tap:OK", "wait:300");
        Bedroom.sleepTab(p);
        Bedroom.until(p, "睡眠习惯组1", 2000);
        assertTrue(p.screen().contains("辅助唤醒组1"));
        List<SleepTable> groups = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        SleepTable sleep = groups.get(0);
        SleepTable wake = groups.get(1);
        assertEquals(Arrays.asList(0, 1, 159, 1, 1, 164), Arrays.asList(sleep.getType(), sleep.getMid(),
                sleep.getVendorGroupId(), wake.getType(), wake.getMid(), wake.getVendorGroupId()));
        assertEquals(3, DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryAll().size());
        assertTrue(node("table lamp").getVendorGroups().containsAll(Arrays.asList(159, 164)));
        assertEquals(Arrays.asList(159), Arrays.asList(node("curtain").getVendorGroups().toArray()));

        // switched on, once the settings are uploaded
        Bedroom.upload(p);
        p.does("tap:switchSleep");
        Bedroom.until(p, "Settings are up to date.", 5000).does("tap:OK", "tap:switch_on_off");
        Bedroom.until(p, "Settings are up to date.", 5000).does("tap:OK");
        assertEquals(1, gw.getSleepSetting(1).onOff);
        assertEquals(1, gw.getAwakeSetting(1).onOff);
        assertEquals(1, DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleep.getId()).getOnOff());

        // edited: Mon and Wed at 07:30 here are Sun and Tue at 22:30 UTC
        edit(p, "itemContainer", 7, 30, "Mon", "Wed");
        GatewayState.Schedule s = gw.getSleepSetting(1);
        assertEquals(Arrays.asList(1, 1, 22, 30, 7, 2), Arrays.asList(s.onOff, s.isCycle, s.h, s.m, s.cycle.get(0), s.cycle.get(1)));
        sleep = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleep.getId());
        assertEquals(Arrays.asList(22, 30, 1, 0, 1, 0), Arrays.asList(sleep.getHour(), sleep.getMinute(),
                sleep.getSun_valid(), sleep.getMon_valid(), sleep.getTues_valid(), sleep.getWed_valid()));
        edit(p, "row_layout", 21, 15, "Sat", "Sun");
        s = gw.getAwakeSetting(1);
        assertEquals(Arrays.asList(1, 1, 12, 15, 6, 7), Arrays.asList(s.onOff, s.isCycle, s.h, s.m, s.cycle.get(0), s.cycle.get(1)));
        Bedroom.until(p, "07:30", 2000);
        assertTrue(p.screen().contains("\"07:30\" \"Custom\""));
        assertTrue(p.screen().contains("\"21:15\" \"Weekends\""));

        // curtain levels at sleep and at wake time
        int curtain = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().get(0).getId().intValue();
        p.does("tap:content_layout_3", "wait:500");
        level(p, R.id.second_recycler_view, 30);
        level(p, R.id.recycler_view, 80);
        assertArrayEquals(new int[]{30, 80}, gw.getCurtainAction(curtain));
        assertEquals(30, DaoUtilsStore.getInstance().getSleepCurtainForCurtainIdAndIsSleep((long) curtain, true).get(0).getCurtain_level());
        p.does("back", "tap:content_layout_3", "wait:500");
        Bedroom.until(p, "Open 30%", 1000);
        assertTrue(p.screen().contains("Open 80%"));
        p.does("back");

        // edited: the curtain taken out of the sleep group leaves its vendor group, its scheduler slot (mid) cleared
        p.does("tap:itemContainer", "tap:Add group");
        if (p.dialog() != null) p.does("tap:OK"); // editing locks the settings
        Bedroom.tick(Bedroom.until(p, "Save", 3000), "curtain");
        Bedroom.until(p.does("tap:Save"), "Group created.", 5000).does("tap:OK", "wait:300");
        assertTrue(node("curtain").getVendorGroups().isEmpty());
        assertTrue(node("curtain").getSchedulers().containsKey(1));
        assertEquals(2, DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryAll().size());
        Bedroom.sleepTab(p);

        // deleted: the devices leave the vendor group and get the group's scheduler slot (wake: mid + 5)
        delete(p, "itemContainer", "Delete this sleep group?");
        assertEquals(Arrays.asList(164), Arrays.asList(node("table lamp").getVendorGroups().toArray()));
        assertTrue(node("table lamp").getSchedulers().containsKey(1));
        assertEquals(1, DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll().size());
        assertEquals(1, DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryAll().size());
        assertFalse(p.screen().contains("睡眠习惯组1"));
        delete(p, "row_layout", "Delete this wake group?");
        assertTrue(node("table lamp").getVendorGroups().isEmpty());
        assertTrue(node("table lamp").getSchedulers().containsKey(6));
        assertTrue(DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll().isEmpty());
        assertTrue(DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryAll().isEmpty());
    }

    /** From the list row: Edit group, the repeat days toggled, the time picked, Save, confirmed; back on the sleep tab. */
    private static void edit(Person p, String row, int hour, int minute, String... days) throws Exception {
        p.does("tap:" + row, "tap:Edit group", "tap:first_layout");
        for (String d : days) p.does("tap:" + d);
        p.does("tap:save_button", "tap:second_layout");
        p.wheel("first_wheel", hour);
        p.wheel("second_wheel", minute);
        p.does("tap:time_confirm", "tap:button");
        Bedroom.until(p, "Apply these device settings?", 5000).does("tap:OK", "wait:300");
        Bedroom.sleepTab(p);
    }

    /** From the list row: the title bar's delete, the lock (unless held), the confirmation, then the result. */
    private static void delete(Person p, String row, String question) throws Exception {
        p.does("tap:" + row, "tap:right_title");
        if (!p.screen().contains(question)) p.does("tap:OK"); // editing locks the settings
        Bedroom.until(p, question, 3000).does("tap:OK");
        Bedroom.until(p, "Deleted.", 10000).does("tap:OK", "wait:300");
    }

    /** Opens the first curtain row of the list with this id, moves the level bar and confirms. */
    private static void level(Person p, int list, int level) throws Exception {
        ((RecyclerView) p.top().findViewById(list)).getChildAt(0).performClick();
        p.waitFor(200);
        ((SeekBar) p.dialog().getWindow().getDecorView().findViewById(R.id.seek_bar)).setProgress(level);
        p.does("tap:OK");
        Bedroom.until(p, "Changed.", 5000).does("tap:OK");
    }
}

package com.zennolor.BleLight.device;

import static com.zennolor.BleLight.device.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Home's device tab from the app's start, with a table lamp and a down light in the living room, a relay
 * unit and a curtain in the bedroom (and the gateway): tabs, pull to refresh, the rows' switches and the
 * gateway's page (versions, delete).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class DeviceListTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
        StandIns.login();
        join("table lamp", "Desk lamp", 1L, "L", 1);
        join("relay unit", "Fan", 2L, "RU", 1);
        join("down light", "Ceiling light", 1L, "L", 2);
        join("curtain", "Blind", 2L, "C", 1);
        join("gateway", "", 0L, null, 0);
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    @Test
    public void tabsRefreshSwitchAndGatewayPage() throws Exception {
        Person person = start();
        // one tab per label with devices (not Kitchen, Study) plus All
        assertEquals(Arrays.asList("All", "Living room", "Bedroom"), tabs(person));

        // pull to refresh: the relay unit was switched on at the gateway
        StandIns.gateway.getState().getDevice("RU", 1).onOff = 1;
        person.pull(R.id.swipe_refresh);
        person.does("wait:1500");
        assertTrue(toggle(person, "Fan").isChecked());
        assertEquals(1, DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll().get(0).getOnoff());

        // the row's switch turns the lamp on over the gateway
        person.press(toggle(person, "Desk lamp"));
        assertTrue(seen(person, "Changes saved."));
        assertEquals(1, StandIns.gateway.getState().getDevice("L", 1).onOff);
        assertEquals(1, DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().get(0).getOnoff());
        // the other light (its own request, same "L" range) and the curtain (opened fully)
        person.does("tap:OK");
        person.press(toggle(person, "Ceiling light"));
        assertTrue(seen(person, "Changes saved."));
        person.does("tap:OK");
        person.press(toggle(person, "Blind"));
        assertTrue(seen(person, "Changes saved."));
        assertEquals(1, StandIns.gateway.getState().getDevice("L", 2).onOff);
        assertEquals(100, StandIns.gateway.getState().getDevice("C", 1).level);
        assertEquals(1, DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().get(0).getOnoff());

        // the gateway's page asks the gateway for its firmware versions, and its mesh node for its own
        StandIns.gateway.getState().setVersions("1.2.0", "3.4");
        person.does("tap:OK");
        row(person, "Gateway").performClick();
        person.does("until:A firmware update is available.", "tap:Cancel"); // its mesh node runs 100, the app ships 101
        assertTrue(person.screen(), person.screen().contains("Bluetooth firmware version 100"));
        assertTrue(person.screen().contains("Gateway version: 1.2.0"));
        assertTrue(person.screen().contains("Wi-Fi version: 3.4"));
        assertEquals("3.4", DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll().get(0).getWifi_version());
        // deleted from its page (settings lock, confirm): the page closes and Home drops its row
        person.does("tap:Delete", "wait:500", "tap:OK", "wait:1000", "tap:OK");
        assertTrue(seen(person, "Deleted."));
        person.does("tap:OK", "wait:1000");
        assertFalse(shows(page(person), "Gateway"));
        assertTrue(DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll().isEmpty());
        assertFalse(sim("gateway").isProvisioned());
    }
}

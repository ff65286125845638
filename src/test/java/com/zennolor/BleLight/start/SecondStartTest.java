package com.zennolor.BleLight.start;

import static org.junit.Assert.assertEquals;

import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.start.GateWayScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.device.AppPrefs;

/** A later start (a new process, after the consent was given once) goes straight to the scan and Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondStartTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    @Test
    public void laterStartGoesStraightToScanAndHome() throws Exception {
        AppPrefs.clearFirstStart(); // what the first start left in the phone's storage
        Person p = new Person().launch().does("until:GateWayScanActivity");
        assertEquals(GateWayScanActivity.class, p.top().getClass());
        p.does("until:HomeActivity");
        assertEquals(HomeActivity.class, p.top().getClass());
    }
}

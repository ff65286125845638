package com.zennolor.BleLight.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.start.PrivacyPolicyActivity;
import com.zennolor.BleLight.ui.start.UserLicenseServiceAgreementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.device.AppPrefs;

/** The start: splash, first-start consent with its two pages, gateway scan and login, Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /** One flow: the app keeps its first Application for the process, so its starts follow each other. */
    @Test
    public void consentThenScanLoginAndHome() throws Exception {
        Person p = new Person().launch().does("wait:500", "back", "wait:3500");
        assertNull("back during the splash: nothing opens after it", p.top());

        p = new Person().launch().does("wait:3500", "tap:Disagree");
        assertNull("disagree closes the app", p.top());

        p = new Person().launch().does("wait:3500");
        assertTrue(p.screen().contains("服务协议和隐私政策"));
        p.does("tap:服务协议");
        assertEquals(UserLicenseServiceAgreementActivity.class, p.top().getClass());
        p.does("back", "tap:隐私政策");
        assertEquals(PrivacyPolicyActivity.class, p.top().getClass());

        // the gateway is not there: the not-found dialog, whose retry finds it once it is started
        p.does("back", "gateway:off", "tap:Agree", "until:Gateway not found. Retry?");
        assertFalse(AppPrefs.isFirstStart());
        assertTrue(p.screen(), p.screen().contains("Gateway not found. Retry?"));
        p.does("gateway:on", "tap:OK", "until:HomeActivity");
        assertEquals(HomeActivity.class, p.top().getClass());
        assertTrue(p.screen().contains("No devices yet."));
        assertEquals(1, StandIns.gateway.getState().getUsers().size()); // the phone registered itself
        assertNotNull("the phone set the gateway's time", StandIns.gateway.getState().getTime());
    }
}

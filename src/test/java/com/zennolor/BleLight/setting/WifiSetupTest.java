package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Gateway Wi-Fi setup, reached from the app's start through Home's Settings tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class WifiSetupTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() throws Exception {
        StandIns.gatewayOff();
        StandIns.forget();
    }

    /**
     * The phone joins the soft AP (WifiConfigActivity), then the chosen 2.4 GHz network and its password
     * (none: refused) reach the soft AP encrypted and the gateway decrypts them (WifiSettingActivity).
     */
    @Test
    public void networkNameAndPasswordReachTheGateway() throws Exception {
        StandIns.nearWifi("Office5G", 5180);
        StandIns.nearWifi("HomeWifi", 2437);
        Person p = toWifiSetting();
        assertTrue(p.screen(), p.screen().contains("\"HomeWifi\"") && !p.screen().contains("Office5G"));

        p.does("tap:confirm_button"); // no password yet: refused, nothing sent
        assertEquals("输入wifi密码", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.gateway.getLastWifiConfigRaw());

        p.does("type:ssid_input=pa\"ss word", "tap:confirm_button");
        Settings.until(p, 5000, () -> StandIns.gateway.getLastWifiConfig() != null);
        assertTrue(p.screen(), p.screen().contains("Sending the Wi-Fi settings"));
        assertEquals("the progress image while sending", p.top().getDrawable(R.mipmap.anim_progress_active).getConstantState(),
                p.dialog().findViewById(R.id.img_bg).getBackground().getConstantState());
        assertEquals("{\"Ssid\":\"HomeWifi\",\"WpaPsk\":\"pa\\\"ss word\"}", StandIns.gateway.getLastWifiConfig());
        assertTrue(StandIns.gateway.getLastWifiConfigRaw().length % 16 == 0);
    }

    /** Only a 5 GHz network near: the list holds just its placeholder, which is refused as the network name. */
    @Test
    public void placeholderIsNoNetworkName() throws Exception {
        StandIns.nearWifi("Office5G", 5180);
        toWifiSetting().does("type:ssid_input=secret", "tap:confirm_button", "wait:1000");
        assertEquals("输入wifi名称", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.gateway.getLastWifiConfigRaw());
    }

    /** From the app's start: Settings' Wi-Fi setup, the phone joins the soft AP (WifiConfigActivity), WifiSettingActivity shows. */
    private static Person toWifiSetting() throws Exception {
        Person p = Settings.start().does("tap:Settings", "tap:Gateway Wi-Fi setup", "until:WifiConfigActivity");
        p.does("tap:checkbox_agree", "tap:confirm_button"); // asks the phone to join the soft AP
        StandIns.joinWifi(System.getProperty("blelight.softap.ssid")); // the phone joins it
        return p.does("until:WifiSettingActivity");
    }
}

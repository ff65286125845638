package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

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
    public void stop() {
        StandIns.gatewayOff();
    }

    /**
     * The phone joins the soft AP (WifiConfigActivity), then the chosen 2.4 GHz network and its password
     * (none: refused) reach the soft AP encrypted and the gateway decrypts them (WifiSettingActivity).
     */
    @Test
    public void networkNameAndPasswordReachTheGateway() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office5G", "02:00:00:00:00:02", "[WPA2]", -50, 5180),
                ShadowScanResult.newInstance("HomeWifi", "02:00:00:00:00:01", "[WPA2]", -40, 2437)));
        Person p = Settings.start().does("tap:Settings", "tap:Gateway Wi-Fi setup", "until:WifiConfigActivity");
        p.does("tap:checkbox_agree", "tap:confirm_button"); // asks the phone to join the soft AP
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo softAp = ShadowWifiInfo.newInstance(); // the phone joins it
        shadowOf(softAp).setSSID("\"" + System.getProperty("blelight.softap.ssid") + "\"");
        shadowOf(wifi).setConnectionInfo(softAp);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        p.does("until:WifiSettingActivity");
        assertTrue(p.screen(), p.screen().contains("\"HomeWifi\"") && !p.screen().contains("Office5G"));

        p.does("tap:confirm_button"); // no password yet: refused, nothing sent
        assertEquals("输入wifi密码", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.gateway.getLastWifiConfigRaw());

        p.does("type:ssid_input=pa\"ss word", "tap:confirm_button");
        Settings.until(p, 5000, () -> StandIns.gateway.getLastWifiConfig() != null);
        assertTrue(p.screen(), p.screen().contains("Sending the Wi-Fi settings"));
        assertEquals("{\"Ssid\":\"HomeWifi\",\"WpaPsk\":\"pa\\\"ss word\"}", StandIns.gateway.getLastWifiConfig());
        assertTrue(StandIns.gateway.getLastWifiConfigRaw().length % 16 == 0);
    }
}

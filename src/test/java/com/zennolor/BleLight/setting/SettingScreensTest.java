package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.setting.AppVersionActivity;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.setting.UserListActivity;
import com.zennolor.BleLight.ui.setting.WifiSettingActivity;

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

import java.util.ArrayList;
import java.util.Arrays;

/** Users, labels, app version and copyright, Wi-Fi setup: the screens opened from the settings list's Intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class SettingScreensTest {
    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() {
        StandIns.gatewayOff();
    }

    /** Six users come in two pages of five; one is renamed and one deleted on the gateway. */
    @Test
    public void usersListedRenamedDeleted() throws Exception {
        Person p = Settings.loggedIn();
        for (int i = 2; i <= 6; i++) StandIns.gateway.getState().addUser("phone " + i);
        String sixth = new ArrayList<>(StandIns.gateway.getState().getUsers().keySet()).get(5);
        Settings.open(p, UserListActivity.class);
        Settings.untilShown(p, "phone 6", 5000);
        assertTrue(p.screen(), p.screen().contains("\"phone 2\"") && p.screen().contains("\"phone 6\""));

        p.does("tap:phone 3", "type:edit_text=kitchen", "tap:Save");
        Settings.untilShown(p, "User name changed.", 5000);
        assertTrue(p.screen(), p.screen().contains("User name changed."));
        assertTrue(StandIns.gateway.getState().getUsers().containsValue("kitchen"));

        p.does("tap:OK", "tap:Rename"); // edit mode: delete icons
        Settings.tapInRow(p, "phone 6", R.id.ivDelete);
        p.does("tap:OK");
        String shown = Settings.untilShown(p, "User deleted.", 5000);
        assertTrue(shown, shown.contains("User deleted."));
        assertFalse(StandIns.gateway.getState().getUsers().containsKey(sixth));
        assertFalse(p.screen(), p.screen().contains("\"phone 6\""));
    }

    /** A label is added under the config lock, renamed, refused while a device uses it, then deleted. */
    @Test
    public void labelsAddedRenamedDeleted() throws Exception {
        Person p = Settings.loggedIn();
        p.open(new Intent(RuntimeEnvironment.getApplication(), LabelListActivity.class)
                .putExtra("label_List_From_Setting", true));
        p.does("tap:btn_add", "tap:OK");
        Settings.untilShown(p, "Enter the label name", 5000);
        p.does("type:edit_text=Garage", "tap:Save");
        assertEquals("Garage", DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(5L).getName());
        assertTrue(p.screen().contains("\"Garage\""));

        p.does("tap:Garage", "type:edit_text=Kitchen", "tap:Save");
        assertTrue(p.screen(), p.screen().contains("Kitchen is already a label."));
        p.does("tap:OK", "tap:Rename"); // edit mode: the edit icon renames
        Settings.tapInRow(p, "Garage", R.id.ivEdit);
        p.does("type:edit_text=Workshop", "tap:Save");
        assertEquals("Workshop", DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(5L).getName());

        TableLampTable lamp = new TableLampTable(1L, "lamp", 5L);
        lamp.setDevType("8601");
        assertTrue(DaoUtilsStore.getInstance().getTableLampDaoUtils().insert(lamp));
        Settings.tapInRow(p, "Workshop", R.id.ivDelete);
        p.does("tap:OK");
        assertTrue(p.screen(), p.screen().contains("Could not delete the label."));
        p.does("tap:OK");

        DaoUtilsStore.getInstance().getTableLampDaoUtils().delete(lamp);
        Settings.tapInRow(p, "Workshop", R.id.ivDelete);
        p.does("tap:OK");
        assertNull(DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(5L));
        assertFalse(p.screen().contains("\"Workshop\""));
    }

    /** The version screen shows the app's name and version; its link opens the copyright text. */
    @Test
    public void versionAndCopyright() throws Exception {
        Person p = Settings.open(new Person(), AppVersionActivity.class);
        assertTrue(p.screen(), p.screen().contains("App version 1.0"));
        p.does("tap:first_text");
        assertTrue(p.screen(), p.screen().contains("Copyright"));
    }

    /**
     * Wi-Fi setup from Settings: the phone joins the soft AP, then the chosen 2.4 GHz network and its password
     * reach the soft AP encrypted and the gateway decrypts them.
     */
    @Test
    public void networkNameAndPasswordReachTheGateway() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office5G", "02:00:00:00:00:02", "[WPA2]", -50, 5180),
                ShadowScanResult.newInstance("HomeWifi", "02:00:00:00:00:01", "[WPA2]", -40, 2437)));
        Person p = Settings.open(new Person(), HomeActivity.class, "tap:Settings", "tap:Gateway Wi-Fi setup");
        p.does("tap:checkbox_agree", "tap:confirm_button"); // asks the phone to join the soft AP
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo softAp = ShadowWifiInfo.newInstance(); // the phone joins it
        shadowOf(softAp).setSSID("\"" + System.getProperty("blelight.softap.ssid") + "\"");
        shadowOf(wifi).setConnectionInfo(softAp);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        Settings.until(p, 4000, () -> p.top() instanceof WifiSettingActivity);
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

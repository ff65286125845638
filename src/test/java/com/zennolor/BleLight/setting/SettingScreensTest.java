package com.zennolor.BleLight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Users, labels, app version and copyright, each reached from the app's start through Home's Settings tab. */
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

    /**
     * Five other phones (two pages of users with this one): one renamed, one deleted on the gateway. A label is
     * added under the config lock, renamed (a taken name refused), deleted; "Garage", in use by a lamp, is refused.
     * The version screen shows the app's name and version; its link opens the copyright text.
     */
    @Test
    public void usersLabelsAndVersionFromSettings() throws Exception {
        String sixth = null;
        for (int i = 2; i <= 6; i++) sixth = StandIns.gateway.getState().addUser("phone " + i);
        DaoUtilsStore.getInstance().getLabelDaoUtils().insert(new LabelTable(5L, "Garage", 5));
        TableLampTable lamp = new TableLampTable(1L, "lamp", 5L);
        lamp.setDevType("8601");
        lamp.setMesh_id(9L);
        assertTrue(DaoUtilsStore.getInstance().getTableLampDaoUtils().insert(lamp));
        Person p = Settings.start().does("tap:Settings", "tap:Users", "until:phone 6");
        assertTrue(p.screen(), p.screen().contains("\"phone 2\"") && p.screen().contains("\"phone 6\""));
        p.does("tap:phone 3", "type:edit_text=kitchen", "tap:Save", "until:User name changed.");
        assertTrue(p.screen(), p.screen().contains("User name changed."));
        assertTrue(StandIns.gateway.getState().getUsers().containsValue("kitchen"));
        p.does("tap:OK", "tap:Rename"); // edit mode: delete icons
        p.tapInRow("phone 6", "ivDelete");
        p.does("tap:OK", "until:User deleted.");
        assertTrue(p.screen(), p.screen().contains("User deleted."));
        assertFalse(StandIns.gateway.getState().getUsers().containsKey(sixth));
        assertFalse(p.screen(), p.screen().contains("\"phone 6\""));

        p.does("tap:OK", "tap:back", "tap:Labels", "tap:btn_add", "tap:OK", "until:Enter the label name");
        p.does("type:edit_text=Attic", "tap:Save");
        assertNotNull(label("Attic"));
        assertTrue(p.screen().contains("\"Attic\""));
        p.does("tap:Attic", "type:edit_text=Kitchen", "tap:Save");
        assertTrue(p.screen(), p.screen().contains("Kitchen is already a label."));
        p.does("tap:OK", "tap:Rename"); // edit mode: the edit icon renames
        p.tapInRow("Attic", "ivEdit");
        p.does("type:edit_text=Workshop", "tap:Save");
        assertNull(label("Attic"));
        assertNotNull(label("Workshop"));
        p.tapInRow("Garage", "ivDelete");
        p.does("tap:OK");
        assertTrue(p.screen(), p.screen().contains("Could not delete the label."));
        assertNotNull(label("Garage"));
        p.does("tap:OK");
        p.tapInRow("Workshop", "ivDelete");
        p.does("tap:OK");
        assertNull(label("Workshop"));
        assertFalse(p.screen().contains("\"Workshop\""));

        p.does("tap:back", "tap:App version and copyright");
        assertTrue(p.screen(), p.screen().contains("App version 1.0"));
        p.does("tap:first_text");
        assertTrue(p.screen(), p.screen().contains("Copyright"));
    }

    private static LabelTable label(String name) {
        return DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll().stream()
                .filter(l -> name.equals(l.getName())).findFirst().orElse(null);
    }
}

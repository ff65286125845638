package com.zennolor.BleLight.panel;

import static org.junit.Assert.assertNotNull;

import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.start.Person;

/**
 * What the panel tests share: a device joined (StandIns.join) and known to the gateway, a scene and a sleep
 * stored, firmware files, rows ticked.
 */
final class Home {
    private Home() {
    }

    /**
     * Puts the firmware files FirmwareManager unpacks (table lamp, scene switch, smart panel) into the app's
     * files, at this version (the devices run 0x0100): no update is offered.
     */
    static void firmware(int version) throws Exception {
        com.zennolor.BleLight.start.StandIns.firmware(version, "ZDFW040103.bin", "SSW.bin", "ZDBK040101.bin");
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v.isShown() && v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View r = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** Joins the simulated device of this name as name, known to the gateway; returns it (its mesh address is its unicast address). */
    static SimulatedDevice join(Person person, String simName, String name) throws Exception {
        SimulatedDevice device = com.zennolor.BleLight.start.StandIns.join(simName, name, 1L);
        // the gateway lists it (online), so Home's row opens its screen
        com.zennolor.BleLight.start.StandIns.gateway.getState().addDevice(
                java.util.Map.of("table lamp", "L", "scene switch", "SS", "smart panel", "PA").get(simName), 1);
        return device;
    }

    /** A scene "Movie" (sceneMid 7, group 0x21, number 0x0102) and a sleep "Night" (id 1, group 0x41) on label 1, as the app stores them. */
    static void sceneAndSleep() {
        com.zennolor.BleLight.datebase.SceneTable scene = new com.zennolor.BleLight.datebase.SceneTable();
        scene.setName("Movie");
        scene.setSceneMid(7L);
        scene.setSceneNum(0x0102L);
        scene.setVendorGroupId(0x21);
        scene.setLabel_id(1L);
        DaoUtilsStore.getInstance().getSceneDaoUtils().insert(scene);
        com.zennolor.BleLight.datebase.SleepTable sleep = new com.zennolor.BleLight.datebase.SleepTable();
        sleep.setId(1L);
        sleep.setName("Night");
        sleep.setVendorGroupId(0x41);
        sleep.setLableId(1L);
        DaoUtilsStore.getInstance().getSleepDaoUtils().insert(sleep);
    }

    /** Ticks the check box in the row that shows this text. */
    static void tick(Person person, String text) throws Exception {
        android.view.View v = find(person.top().getWindow().getDecorView(), text);
        assertNotNull("no row: " + text, v);
        android.view.ViewGroup row = (android.view.ViewGroup) v.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.CompoundButton) row.getChildAt(i).performClick();
        }
        person.waitFor(300);
    }
}

/*
 * Exercises the app's greenDAO database through the calls its screens make. The private save
 * helper turns a mesh node into a row with PIDConvert and stores it through DaoUtilsStore, and
 * rooms reads one label's devices back. The DaoManager and DaoUtilsStore singletons hold the open
 * database in static fields. forgetDatabase clears them before the class runs, and closeDatabase
 * closes the database and clears them after each test, so no test reuses another test's
 * connection. The first group of tests replays whole jobs (labels, devices, scenes, sleep groups);
 * the second checks the rules those jobs rest on.
 */
package com.zennolor.BleLight.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.start.Person;
import com.zennolor.BleLight.ui.setting.LabelListActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.device.SleepUtils;

/**
 * The database as the app joins it: the manifest's MyApplication opens it and seeds the labels in
 * onCreate; devices are built by PIDConvert.saveDeviceData from a mesh node and stored as the device
 * screens store them; scenes and sleep groups are written and read as their screens do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox the other app tests use: security-lib loads once a JVM
public class DatabaseTest {
    /**
     * Fetched when JUnit builds this test's instance; because the statics are cleared after every
     * test, this is never the store left over from the previous test.
     */
    private final DaoUtilsStore store = DaoUtilsStore.getInstance();

    // ---- the jobs ----

    @Test
    public void startOpensDatabaseAndSeedsLabels() throws Exception {
        // The cast holds only if Robolectric built the manifest's application class, whose
        // onCreate opened and seeded the database checked below.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("ble_light.db").exists());
        String[] names = app.getResources().getStringArray(R.array.label_array);
        List<LabelTable> labels = store.getLabelDaoUtils().queryAll();
        assertEquals(names.length, labels.size());
        Person person = new Person();
        person.open(new Intent(app, LabelListActivity.class)); // as SettingListFragment opens it
        for (int i = 0; i < names.length; i++) {
            // Seeded labels follow the array's order, and each label's vendor group id equals its
            // row id: the second name gets id 2 and group 2.
            assertEquals(Long.valueOf(i + 1), labels.get(i).getId());
            assertEquals(names[i], labels.get(i).getName());
            assertEquals(i + 1, labels.get(i).getVendorGroupId());
            // Checks that the label list screen shows every seeded name as a whole text, in the
            // quoted form person.screen() writes.
            assertTrue(person.screen(), person.screen().contains("\"" + names[i] + "\""));
        }
    }

    @Test
    public void savedDeviceShowsUnderItsLabel() {
        // Type code 0x86 in UUID byte 15 and value 1 in byte 14 make PIDConvert build a
        // TableLampTable, whose devType reads "8601" as asserted below.
        TableLampTable lamp = (TableLampTable) save(0x86, 1, "A4:C1:38:00:00:01", 3, "Desk", 2L);
        List<Object> room = rooms(2L);
        assertEquals(1, room.size());
        TableLampTable shown = (TableLampTable) room.get(0);
        assertEquals("Desk", shown.getName());
        assertEquals(lamp.getId(), shown.getId());
        assertEquals(Long.valueOf(3), shown.getMesh_id());
        assertEquals("8601", shown.getDevType());
        // Label 1 stays empty: a device is listed only under the label it was saved with.
        assertEquals(0, rooms(1L).size());
        assertEquals(1, store.dbHasDevMac(PIDConvert.PID.TABLE_LAMP, "A4:C1:38:00:00:01").size());
    }

    @Test
    public void deletedDeviceLeavesItsLabel() {
        CurtainTable curtain = (CurtainTable) save(0x71, 1, "A4:C1:38:00:00:02", 4, "Window", 3L);
        save(0x85, 1, "A4:C1:38:00:00:03", 5, "Ceiling", 3L);
        // A sleep row tied to the curtain's id, so the delete below has something to clear.
        store.getSleepCurtainDaoUtils().insert(new SleepCurtainTable(curtain.getId().intValue(), -1, false));
        // DeleteDev: the curtain's sleep rows, then the row
        store.deleteSleepCurtainForCurtainId(curtain.getId());
        // Follows DeleteDev's order: the curtain's sleep rows go first, then the device row
        // itself, chosen by the type key "C".
        assertTrue(store.deleteDev("C", curtain.getId().intValue()));
        List<Object> room = rooms(3L);
        assertEquals(1, room.size());
        assertEquals("Ceiling", ((OthreLightTable) room.get(0)).getName());
        assertNull(store.getCurtainDaoUtils().queryById(curtain.getId()));
        assertEquals(0, store.getSleepCurtainDaoUtils().queryAll().size());
    }

    @Test
    public void allDevicesGoLabelByLabelSortedThenGateways() {
        // Type code 0xA1 builds a gateway, saved with label 0 and an empty name.
        save(0xA1, 1, "A4:C1:38:00:00:10", 1, "", 0L);
        save(0x85, 1, "A4:C1:38:00:00:11", 6, "Strip", 2L);
        save(0x86, 1, "A4:C1:38:00:00:12", 7, "Reading", 2L);
        save(0x85, 1, "A4:C1:38:00:00:13", 8, "Arc", 2L);
        save(0x85, 1, "A4:C1:38:00:00:14", 9, "Hall", 1L);
        List<Object> all = new ArrayList<>();
        store.getAllDeviceList(all::addAll);
        assertEquals(5, all.size());
        // Label 1 comes before label 2. Within label 2, the lights come sorted by name (Arc before
        // Strip) and then the lamp Reading, although Reading was saved between them. The gateway
        // comes last, despite its label 0.
        assertEquals("Hall", ((OthreLightTable) all.get(0)).getName());
        assertEquals("Arc", ((OthreLightTable) all.get(1)).getName());
        assertEquals("Strip", ((OthreLightTable) all.get(2)).getName());
        assertEquals("Reading", ((TableLampTable) all.get(3)).getName());
        assertTrue(all.get(4) instanceof GateWayTable);
        assertEquals(5, store.getAllDevice().size());
    }

    @Test
    public void sceneIsStoredForItsLabelAndDeleted() {
        TableLampTable lamp = (TableLampTable) save(0x86, 1, "A4:C1:38:00:00:20", 10, "Desk", 2L);
        // SceneAddActivity.saveSceneToDb / saveSceneDevices
        SceneTable scene = new SceneTable();
        scene.setName("Evening");
        scene.setLabel_id(2L);
        // Inserting fills the entity's id, which the join and state rows below use as their scene
        // id.
        store.getSceneDaoUtils().insert(scene);
        Long sceneId = scene.getId();
        SceneJoinTable join = new SceneJoinTable();
        join.setJoin_sceneId(sceneId);
        join.setDev_type(1);
        join.setDev_id(lamp.getId());
        store.getSceneJoinDaoUtils().insert(join);
        SceneDevStateTable state = new SceneDevStateTable();
        state.setScene_id(sceneId);
        state.setDev_id(lamp.getId());
        state.setBrightness(70);
        store.getSceneDevStateDaoUtils().insert(state);
        // SceneListFragment reads through a new session; SceneAddActivity by label and scene id
        List<SceneTable> list = DaoManager.getInstance().getDaoMaster().newSession().getSceneTableDao().queryBuilder().list();
        assertEquals("Evening", list.get(0).getName());
        // The scene is found under label 2 only, which is how the scene editor picks a label's
        // scenes.
        assertEquals(1, store.getSceneDaoUtils().queryByQueryBuilder(SceneTableDao.Properties.Label_id.eq(2L)).size());
        assertEquals(0, store.getSceneDaoUtils().queryByQueryBuilder(SceneTableDao.Properties.Label_id.eq(1L)).size());
        assertEquals(70, store.getSceneDevStateDaoUtils().queryByQueryBuilder(
                SceneDevStateTableDao.Properties.Scene_id.eq(sceneId)).get(0).getBrightness());
        assertEquals(lamp.getId(), store.getSceneJoinDaoUtils().queryByQueryBuilder(
                SceneJoinTableDao.Properties.Join_sceneId.eq(sceneId)).get(0).getDev_id());
        // SceneAddActivity's delete
        DaoManager.getInstance().getDaoMaster().newSession().getSceneJoinTableDao().queryBuilder()
                .where(SceneJoinTableDao.Properties.Join_sceneId.eq(sceneId)).buildDelete().executeDeleteWithoutDetachingEntities();
        store.getSceneDaoUtils().delete(scene);
        assertEquals(0, store.getSceneDaoUtils().queryAll().size());
        assertEquals(0, store.getSceneJoinDaoUtils().queryAll().size());
    }

    @Test
    public void sleepGroupHoldsItsDevicesUntilDeleted() {
        OthreLightTable light = (OthreLightTable) save(0x85, 1, "A4:C1:38:00:00:30", 11, "Bedside", 2L);
        CurtainTable curtain = (CurtainTable) save(0x71, 1, "A4:C1:38:00:00:31", 12, "Blind", 2L);
        // SleepAddGroupActivity: the group row, then each device's join row and sleep id
        SleepTable group = new SleepTable();
        group.setMid(1);
        group.setName("Night");
        group.setType(0);
        group.setOnOff(-1);
        group.setLableId(2L);
        // insertLong returns the new row id, which is used as the sleep id on each device and on
        // each join row.
        Long sleepId = store.getSleepDaoUtils().insertLong(group);
        // Each device gets the group's id on its own row and a join row that points to it through
        // its own table's id column: one column for lights, another for curtains.
        for (Object device : new Object[]{light, curtain}) {
            SleepJoinTable join = new SleepJoinTable();
            join.setJoin_sleepId(sleepId);
            if (device == light) {
                light.setSleep_id(sleepId);
                store.getOthreLightDaoUtils().update(light);
                join.setSleep_otherlightId(light.getId());
            } else {
                curtain.setSleep_id(sleepId);
                store.getCurtainDaoUtils().update(curtain);
                join.setSleep_curtainId(curtain.getId());
            }
            store.getSleepJoinDaoUtils().insert(join);
        }
        assertEquals("Night", store.getSleepDaoUtils().queryAll().get(0).getName());
        // The group is found by its mid and type together, matching the values set above.
        assertEquals(1, store.getSleepDaoUtils().queryByQueryBuilder(
                SleepTableDao.Properties.Mid.eq(1), SleepTableDao.Properties.Type.eq(0)).size());
        assertEquals(2, store.getAllDeviceForSleepId(sleepId).size());
        // Looked up by the curtain's id, the join row points back to the new group.
        assertEquals(sleepId, SleepUtils.getSleepJoinsByType(6, curtain.getId().intValue()).get(0).getJoin_sleepId());
        // SleepGroupEditTopActivity.deleteSleepRecord
        store.getSleepDaoUtils().deleteById(sleepId);
        for (SleepJoinTable join : store.getSleepJoinDaoUtils().queryByQueryBuilder(SleepJoinTableDao.Properties.Join_sleepId.eq(sleepId))) {
            store.getSleepJoinDaoUtils().delete(join);
        }
        assertEquals(0, store.getSleepDaoUtils().queryAll().size());
        // Once its join rows are gone, the light belongs to no sleep group.
        assertEquals(0, SleepUtils.getSleepJoinsByType(1, light.getId().intValue()).size());
    }

    // ---- the rules they rest on ----

    @Test
    public void seedingAgainKeepsOneSetAndRestoresDefaults() throws Exception {
        // Renames label 2 and deletes label 3, so the reseeding must both restore a default name
        // and recreate a missing row.
        LabelTable bedroom = store.getLabelDaoUtils().queryById(2L);
        bedroom.setName("Guest");
        store.getLabelDaoUtils().update(bedroom);
        store.getLabelDaoUtils().deleteById(3L);
        // seedLabels is private, so it is reached by reflection; running it twice checks that a
        // second run adds no duplicates.
        java.lang.reflect.Method seed = MyApplication.class.getDeclaredMethod("seedLabels"); // onCreate's step
        seed.setAccessible(true);
        seed.invoke(RuntimeEnvironment.getApplication());
        seed.invoke(RuntimeEnvironment.getApplication());
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.label_array);
        List<LabelTable> labels = store.getLabelDaoUtils().queryAll();
        assertEquals(names.length, labels.size());
        assertEquals(names[1], labels.get(1).getName());
        assertEquals(names[2], labels.get(2).getName());
    }

    @Test
    public void refusedSavesAndDeletes() {
        save(0x86, 1, "A4:C1:38:00:00:40", 13, "Desk", 1L);
        // A second device with a MAC already stored is refused: the callback gets Boolean.FALSE
        // instead of a row, and save then stores nothing.
        assertEquals(Boolean.FALSE, save(0x86, 1, "A4:C1:38:00:00:40", 14, "Again", 1L)); // same MAC
        // Objects that are not device rows, and null, are refused: saveDevice returns false and
        // saveDeviceLong returns -1.
        assertFalse(store.saveDevice("not a device"));
        assertEquals(Long.valueOf(-1), store.saveDeviceLong(null));
        // An unknown type key deletes nothing and returns false.
        assertFalse(store.deleteDev("XX", 1));
        // Only the first lamp of this test was stored.
        assertEquals(1, store.getAllDevice().size());
    }

    @Test
    public void lightsAndLampsShareOneIdRange() {
        OthreLightTable light = (OthreLightTable) save(0x85, 1, "A4:C1:38:00:00:50", 15, "One", 1L);
        TableLampTable lamp = (TableLampTable) save(0x86, 1, "A4:C1:38:00:00:51", 16, "Two", 1L);
        // The light and the lamp live in different tables, yet their ids are 1 and 2, not 1 and 1,
        // so the two tables draw ids from one shared range.
        assertEquals(Long.valueOf(1), light.getId());
        assertEquals(Long.valueOf(2), lamp.getId());
    }

    @Test
    public void labelSnapshotsTellWhenDevicesChanged() {
        OthreLightTable light = (OthreLightTable) save(0x85, 1, "A4:C1:38:00:00:60", 17, "Last", 4L);
        // Takes the snapshot of every label's device states that the later checks compare against.
        store.saveAllLabelState(); // HomeActivity
        assertTrue(store.noHasAllDevStateEdit()); // DeviceFragment
        assertTrue(store.noHasAllDevStateEdit(4L, rooms(4L))); // DeviceRoomFragment
        // Changing one device's on/off state makes both the whole-home check and the per-label
        // check report a change.
        light.setOnoff(1);
        store.getOthreLightDaoUtils().update(light);
        assertFalse(store.noHasAllDevStateEdit());
        assertFalse(store.noHasAllDevStateEdit(4L, rooms(4L)));
    }

    @Test
    public void everyColumnReadsBackInAFreshSession() throws Exception {
        DaoSession shared = DaoManager.getInstance().getDaoSession();
        DaoSession fresh = DaoManager.getInstance().getDaoMaster().newSession(); // as SceneListFragment reads
        int n = 100;
        for (AbstractDao<?, ?> dao : shared.getAllDaos()) {
            // The row class is the first type argument of the DAO's generic superclass
            // (AbstractDao of entity and key).
            Class<?> table = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object row = table.getConstructor().newInstance();
            for (Field f : table.getDeclaredFields()) {
                // Static and transient fields are not columns, so they are skipped.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                f.setAccessible(true);
                n++;
                // Each column gets a value of its own: n starts at 100 and rises by one per field,
                // so the first field gets 101 and the next 102. Fields of other types keep their
                // defaults.
                if (f.getType() == int.class) f.setInt(row, n);
                else if (f.getType() == Long.class) f.set(row, (long) n);
                else if (f.getType() == String.class) f.set(row, "v" + n);
                else if (f.getType() == boolean.class) f.setBoolean(row, true);
            }
            // Inserted through the shared session and loaded through the fresh one, whose empty
            // cache forces a read from the database, so every column must map back to its field.
            shared.insert(row);
            // The primary key property's name is the entity's field name, which gives the key
            // value to load by.
            Field key = table.getDeclaredField(dao.getPkProperty().name);
            key.setAccessible(true);
            Object back = ((AbstractDao<?, Object>) fresh.getDao(table)).load(key.get(row));
            // Comparing the JSON of both objects checks every field at once, and the table name in
            // the message tells which table failed.
            assertEquals(dao.getTablename(), new Gson().toJson(row), new Gson().toJson(back));
        }
    }

    @Test
    public void upgradeKeepsRows() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // An old database with a single table of two columns, stamped one schema version behind,
        // so opening it runs the upgrade path.
        old.execSQL("CREATE TABLE \"label_table\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT)");
        old.execSQL("INSERT INTO label_table (_id, NAME) VALUES (7, 'Attic')");
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();
        // DaoManager's open helper
        DaoSession session = new DaoMaster(new GreenDaoOpenHelper(context, "old.db", null).getWritableDatabase()).newSession();
        LabelTable attic = session.getLabelTableDao().load(7L);
        assertEquals("Attic", attic.getName());
        // The row survives the upgrade, and the new vendor group column reads 0 for it.
        assertEquals(0, attic.getVendorGroupId());
        // A table the old file lacked exists after the upgrade and is empty.
        assertEquals(0, session.getSleepTableDao().loadAll().size());
    }

    // ---- as the screens call it ----

    /** A mesh node of this type is turned into a row by PIDConvert and stored as DeviceInfoEditActivity does. */
    private Object save(int typeCode, int typeValue, String mac, int meshAddress, String name, long labelId) {
        NodeInfo node = new NodeInfo();
        // The UUID is all zeros except the type code in byte 15 and the type value in byte 14,
        // which are the two bytes PIDConvert uses to build the device type.
        node.deviceUUID = new byte[16];
        node.deviceUUID[15] = (byte) typeCode;
        node.deviceUUID[14] = (byte) typeValue;
        node.deviceKey = new byte[16];
        node.macAddress = mac;
        node.meshAddress = meshAddress;
        // An array, so the lambda can hand its result out. The caller uses the result at once, so
        // this relies on the callback running before saveDeviceData returns.
        Object[] saved = new Object[1];
        PIDConvert.saveDeviceData(node, name, labelId, device -> {
            saved[0] = device;
            // A Boolean means a refused device and is returned without storing; any other result
            // is stored, and its new id must be positive.
            if (!(device instanceof Boolean)) assertTrue(store.saveDeviceLong(device) > 0);
        });
        return saved[0];
    }

    /** The devices of one label as DeviceRoomFragment gets them. */
    private List<Object> rooms(long labelId) {
        List<Object> room = new ArrayList<>();
        // Collects every device of the label that the callback hands back.
        store.getAllDeviceForLabelIdList(labelId, room::addAll);
        return room;
    }

    /**
     * Robolectric keeps static fields from test to test: forget the open database so that the next
     * test's MyApplication.onCreate opens and seeds its own file.
     */
    @BeforeClass
    public static void forgetDatabase() throws Exception {
        // Setting both static fields to null makes the next getInstance build a new manager and
        // store, which open the current database.
        for (Field field : new Field[]{DaoManager.class.getDeclaredField("manager"), DaoUtilsStore.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void closeDatabase() throws Exception {
        // Closes the connection the manager holds before the reference to it is dropped, so the
        // next test's database is opened anew rather than reused.
        DaoManager.getInstance().getDaoMaster().getDatabase().close();
        forgetDatabase();
    }
}

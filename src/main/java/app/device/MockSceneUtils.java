/*
 * Cleans up after a device is removed: deletes its scene membership and scene state rows, gathers
 * scenes left with no members, and chains through SleepUtils.deleteSleepDevice and
 * SceneDeleteUtils.deleteDevice before reporting to the caller's callback. Control moves through
 * nested callbacks, from removeDeviceScenes to prepareSceneDeletion to mergeSceneResults to
 * notifyScenesDeleted, and orphaned SceneTable rows are removed only at that last step.
 * getSceneIdsForDevice is a separate query for scenes in which the device is the only member.
 */
package app.device;

import bean.GroupBean;
import app.log.AppLog;

import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneDevStateTableDao;
import com.zennolor.BleLight.datebase.SceneJoinTable;
import com.zennolor.BleLight.datebase.SceneJoinTableDao;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SceneTableDao;

import java.util.ArrayList;
import java.util.List;

public class MockSceneUtils {

    /** 删除设备关联的场景数据以及不再被引用的场景。 */
    public static void removeDeviceScenes(
            int address, DeviceType deviceType, int id, SceneDeleteCallback callback) {

        // 根据设备类型和设备ID查询关联的场景并删除

        DaoManager.getInstance()
                .getDaoMaster()
                .newSession()
                .getSceneJoinTableDao()
                .queryBuilder()
                .where(
                        SceneJoinTableDao.Properties.Dev_type.eq(deviceType.getValue()),
                        SceneJoinTableDao.Properties.Dev_id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // 根据设备类型和设备ID查询关联的场景设备状态并删除

        DaoManager.getInstance()
                .getDaoMaster()
                .newSession()
                .getSceneDevStateTableDao()
                .queryBuilder()
                .where(
                        SceneDevStateTableDao.Properties.Dev_type.eq(deviceType.getValue()),
                        SceneDevStateTableDao.Properties.Dev_id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // 删除不被引用场景
        List<SceneTable> sceneTables =
                DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll();
        List<SceneTable> deleteSceneTables = new ArrayList<>();
        List<SceneJoinTable> sceneJoinTables;
        // The scan covers every scene, not only this device's, so a scene that was already
        // memberless is collected too. It runs after the join rows are deleted, which is what
        // makes scenes where this device was the sole member show up as empty.
        for (SceneTable sceneTable : sceneTables) {
            sceneJoinTables =
                    DaoUtilsStore.getInstance()
                            .getSceneJoinDaoUtils()
                            .queryByQueryBuilder(
                                    SceneJoinTableDao.Properties.Join_sceneId.eq(
                                            sceneTable.getId()));
            if (sceneJoinTables == null || sceneJoinTables.size() == 0) {
                deleteSceneTables.add(sceneTable);
            }
        }

        // address is only logged further on; type and id drive the sleep cleanup.
        prepareSceneDeletion(address, deviceType, id, deleteSceneTables, callback);
    }

    /**
     * The list handed to the caller is the groupBeans argument, which arrives as a fresh empty
     * list, extended with whatever SceneDeleteUtils returned. SceneTable rows are deleted by id
     * only after onResult returns, so they still exist while the callback runs.
     */
    private static void notifyScenesDeleted(
            List groupBeans,
            SceneDeleteCallback callback,
            List deleteSceneTables,
            List sceneDeleteResultBeans) {
        AppLog.debugToFile(
                "SceneDeleteUtils",
                "DeviceDeleteMockSleepUtils onResponse: List<SceneDeleteResultBean> "
                        + sceneDeleteResultBeans.size());
        groupBeans.addAll(sceneDeleteResultBeans);
        callback.onResult(groupBeans);

        for (Object deleteSceneTable : deleteSceneTables) {
            // 删除SceneTable
            DaoUtilsStore.getInstance()
                    .getSceneDaoUtils()
                    .deleteById(((SceneTable) deleteSceneTable).getId());
        }
    }

    /**
     * Going by the call in prepareSceneDeletion, groupBeans holds the scene GroupBeans,
     * sleepGroupBeans is a new empty list, and deleteSleepTables holds the sleep GroupBeans from
     * SleepUtils. Scene and sleep beans are thus merged into one list for
     * SceneDeleteUtils.deleteDevice, and the empty list is carried on to collect its result.
     */
    private static void mergeSceneResults(
            List groupBeans,
            List sleepGroupBeans,
            SceneDeleteCallback callback,
            List deleteSceneTables,
            List deleteSleepTables) {
        groupBeans.addAll(deleteSleepTables);
        SceneDeleteUtils.deleteDevice(
                groupBeans,
                sceneDeleteResultBeans ->
                        notifyScenesDeleted(
                                sleepGroupBeans,
                                callback,
                                deleteSceneTables,
                                sceneDeleteResultBeans));
    }

    /**
     * For each join row of the device, the scene's full join list is fetched; a scene with another
     * member, or with this device joined twice, has more than one row and is skipped. The join
     * scene ids that survive are then matched against SceneTable ids.
     */
    public static ArrayList<Integer> getSceneIdsForDevice(DeviceType type, int id) {
        // 获取返回的内容
        ArrayList<Integer> sceneIds = new ArrayList<>();
        List sceneJoinIds = new ArrayList();

        List sceneJoinTables =
                DaoUtilsStore.getInstance()
                        .getSceneJoinDaoUtils()
                        .queryByQueryBuilder(
                                SceneJoinTableDao.Properties.Dev_type.eq(type.getValue()),
                                SceneJoinTableDao.Properties.Dev_id.eq(id));
        for (Object sceneJoinTable : sceneJoinTables) {
            List sceneJoinTables1 =
                    DaoUtilsStore.getInstance()
                            .getSceneJoinDaoUtils()
                            .queryByQueryBuilder(
                                    SceneJoinTableDao.Properties.Join_sceneId.eq(
                                            ((SceneJoinTable) sceneJoinTable).getJoin_sceneId()));
            if (sceneJoinTables1 != null
                    && sceneJoinTables1.size() == 1
                    && ((SceneJoinTable) sceneJoinTables1.get(0)).getDev_id().intValue()
                            == id
                    && ((SceneJoinTable) sceneJoinTables1.get(0)).getDev_type()
                            == type.getValue()) {
                sceneJoinIds.add(((SceneJoinTable) sceneJoinTable).getJoin_sceneId().intValue());
            }
        }

        List<SceneTable> sceneTables =
                        DaoUtilsStore.getInstance()
                                .getSceneDaoUtils()
                                .queryByQueryBuilder(
                                        SceneTableDao.Properties.Id.in(sceneJoinIds));
        for (SceneTable sceneTable : sceneTables) {
            // The result holds sceneMid values, not the SceneTable primary keys used by the join
            // rows.
            sceneIds.add(sceneTable.getSceneMid().intValue());
        }
        return sceneIds;
    }

    /**
     * Each orphaned scene becomes a GroupBean carrying its sceneMid as id, plus name and vendor
     * group id.
     */
    private static void prepareSceneDeletion(
            int address,
            DeviceType deviceType,
            int id,
            List<SceneTable> deleteSceneTables,
            SceneDeleteCallback callback) {
        AppLog.debug("MockSceneUtils", "address:" + address);
        List<GroupBean> groupBeans = new ArrayList<>();

        for (SceneTable sceneTable : deleteSceneTables) {
            GroupBean sceneDeleteBean = new GroupBean();
            sceneDeleteBean.setId(sceneTable.getSceneMid());
            sceneDeleteBean.setName(sceneTable.getName());
            sceneDeleteBean.setVendorGroupId(sceneTable.getVendorGroupId());
            groupBeans.add(sceneDeleteBean);
        }

        // Passed on as a new empty list that later collects the SceneDeleteUtils result.
        List deleteSleepTables = new ArrayList<>();
        SleepUtils.deleteSleepDevice(
                deviceType,
                id,
                deleteSleepDevices ->
                        mergeSceneResults(
                                groupBeans,
                                deleteSleepTables,
                                callback,
                                deleteSceneTables,
                                deleteSleepDevices));
    }

    public interface SceneDeleteCallback {
        void onResult(List<GroupBean> groupBeans);
    }
}

/*
 * Manages a device's sleep links: finding the SleepJoinTable rows that point at it, deleting them,
 * and removing sleeps left with no link. A numeric device type selects which device-id column of
 * the join table is matched. Sleep ids leave this class with 10000 added, both in getSleepIds and
 * in the beans given to SleepDeleteCallback, so the two lists use the same numbering.
 */
package app.device;

import androidx.annotation.NonNull;

import bean.GroupBean;

import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepJoinTable;
import com.zennolor.BleLight.datebase.SleepJoinTableDao;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SleepTableDao;

import java.util.ArrayList;
import java.util.List;

public class SleepUtils {
    /**
     * 获取睡眠联动列表
     *
     * @param type 设备类型
     * @param id 设备id
     */
    @NonNull
    public static List<SleepJoinTable> getSleepJoinsByType(int type, int id) {
        // Type 0 matches the table-lamp column, 1 other-light, 2 relay-switch, 3 relay-unit and 6
        // curtain; any other type, 4 and 5 included, gets a new empty list from the default
        // branch.
        switch (type) {
            case 0:
                return DaoUtilsStore.getInstance()
                        .getSleepJoinDaoUtils()
                        .queryByQueryBuilder(
                                SleepJoinTableDao.Properties.Sleep_tablelampId.eq(id));
            case 1:
                return DaoUtilsStore.getInstance()
                        .getSleepJoinDaoUtils()
                        .queryByQueryBuilder(
                                SleepJoinTableDao.Properties.Sleep_otherlightId.eq(id));
            case 2:
                return DaoUtilsStore.getInstance()
                        .getSleepJoinDaoUtils()
                        .queryByQueryBuilder(
                                SleepJoinTableDao.Properties.Sleep_relayswitchId.eq(id));
            case 3:
                return DaoUtilsStore.getInstance()
                        .getSleepJoinDaoUtils()
                        .queryByQueryBuilder(
                                SleepJoinTableDao.Properties.Sleep_relayunitId.eq(id));
            case 6:
                return DaoUtilsStore.getInstance()
                        .getSleepJoinDaoUtils()
                        .queryByQueryBuilder(
                                SleepJoinTableDao.Properties.Sleep_curtainId.eq(id));
            default:
                return new ArrayList<>();
        }
    }

    /**
     * 删除设备相关的睡眠联动记录，并回调不再被引用的睡眠
     *
     * @param type 设备类型
     * @param id 设备id
     * @param callback 结果回调
     */
    public static void deleteSleepDevice(
            @NonNull DeviceType type, int id, @NonNull SleepDeleteCallback callback) {
        // 根据设备类型和设备ID查询关联的睡眠并删除
        List<SleepJoinTable> sleepJoinTables = getSleepJoinsByType(type.getValue(), id);
        // Rows are deleted one by one, so the following scan sees only the links that remain.
        for (SleepJoinTable sleepJoinTable : sleepJoinTables) {
            DaoUtilsStore.getInstance()
                    .getSleepJoinDaoUtils()
                    .delete(sleepJoinTable);
        }

        // 删除不被引用睡眠
        List<SleepTable> sleepTables =
                DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        List<SleepTable> deleteSleepTables = new ArrayList<>();
        // Every sleep is checked, so sleeps that already had no links before this call are removed
        // as well.
        for (SleepTable sleepTable : sleepTables) {
            List<SleepJoinTable> sleepJoinTable =
                    DaoUtilsStore.getInstance()
                            .getSleepJoinDaoUtils()
                            .queryByQueryBuilder(
                                    SleepJoinTableDao.Properties.Join_sleepId.eq(
                                            sleepTable.getId()));
            if (sleepJoinTable == null || sleepJoinTable.size() == 0) {
                deleteSleepTables.add(sleepTable);
            }
        }
        notifyDeletedSleeps(deleteSleepTables, callback);
    }

    @NonNull
    public static ArrayList<Integer> getSleepIds(@NonNull DeviceType type, int id) {
        // 获取返回的内容
        ArrayList<Integer> sleepIds = new ArrayList<>();

        // 根据设备类型和设备ID查询关联的睡眠信息
        List sleepJoinIds = new ArrayList();
        List<SleepJoinTable> sleepJoinTables = getSleepJoinsByType(type.getValue(), id);
        for (SleepJoinTable sleepJoinTable : sleepJoinTables) {
            List<SleepJoinTable> sleepTables =
                    DaoUtilsStore.getInstance()
                            .getSleepJoinDaoUtils()
                            .queryByQueryBuilder(
                                    SleepJoinTableDao.Properties.Join_sleepId.eq(
                                            sleepJoinTable.getJoin_sleepId()));
            // Keeps a sleep when its join list is null or has exactly one row; since that row was
            // found by this device's id, the device is then the sleep's only link. The null test
            // comes first and short-circuits, so size() is never called on null.
            if (sleepTables == null
                    || (sleepTables.size() == 1 && sleepTables != null)) {
                sleepJoinIds.add(sleepJoinTable.getJoin_sleepId().intValue());
            }
        }

        List<SleepTable> sleepTables =
                        DaoUtilsStore.getInstance()
                                .getSleepDaoUtils()
                                .queryByQueryBuilder(SleepTableDao.Properties.Id.in(sleepJoinIds));
        for (SleepTable sleepTable : sleepTables) {
            // 睡眠ID加上10000的偏移
            sleepIds.add(sleepTable.getId().intValue() + 10000);
        }

        return sleepIds;
    }

    /**
     * 回调不再被引用的睡眠，然后从数据库中删除它们
     *
     * @param sleepTables 不再被引用的睡眠
     */
    private static void notifyDeletedSleeps(
            List<SleepTable> sleepTables, SleepDeleteCallback callback) {
        // Beans carry only id and name; no vendor group id is set, unlike the scene beans.
        List<GroupBean> sleepDeleteResultBeans = new ArrayList<>();
        for (SleepTable sleepTable : sleepTables) {
            GroupBean sleepDeleteResultBean = new GroupBean();
            sleepDeleteResultBean.setId(sleepTable.getId().intValue() + 10000);
            sleepDeleteResultBean.setName(sleepTable.getName());
            sleepDeleteResultBeans.add(sleepDeleteResultBean);
        }

        // 回调被删除的睡眠
        callback.onResult(sleepDeleteResultBeans);
        // Rows are deleted only after onResult returns, so the callback, and anything it runs
        // synchronously, still finds them in the database.
        for (SleepTable sleepTable : sleepTables) {
            // 删除SleepTable
            DaoUtilsStore.getInstance().getSleepDaoUtils().deleteById(sleepTable.getId());
        }
    }

    /**
     * Receives beans for the sleeps that lost their last link; the list may be empty.
     */
    public interface SleepDeleteCallback {
        void onResult(@NonNull List<GroupBean> sleepDeleteResultBeans);
    }
}

/*
 * Holds one light device record as plain fields that greenDAO stores, and lets Android pass the
 * record between components through a Parcel. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order. Nullable Long fields go through the readLong and writeLong
 * helpers, and every other field uses the matching Parcel call. The related scene and sleep lists
 * are loaded on demand through the DaoSession that greenDAO attaches. Until a session is attached,
 * those getters throw.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Other light (down light, light strip and the other dimmable lights) row kept through greenDAO and
 * passable in a Parcel. The setters of label_id, sleep_id and smart_panel_id also write the
 * matching *_othre_light_id field, which the label, sleep and smart panel queries read.
 */
public class OthreLightTable extends DeviceBean implements Parcelable {

    /**
     * Key passed to both relation queries; may be null on a record that was built by hand.
     */
    Long id;
    String name;
    String mac_addr;
    String devType;
    int light_type;
    int scene;
    int onoff;
    int brightness;
    int color_temperature;
    int comfortable;
    String version;
    /**
     * These three links each have a mirror field further down; their setters write both values
     * together.
     */
    Long label_id;
    Long sleep_id;
    Long smart_panel_id;
    int mesh_id;
    String UUID;
    String deviceKey;
    int online;
    /**
     * Mirror copies of sleep_id, label_id and smart_panel_id. Only the matching setter keeps them
     * equal to their source. The full constructor, the Parcel constructor and the mirror's own
     * setter all set them on their own, so they can differ from the source field.
     */
    Long sleep_othre_light_id;
    Long lable_othre_light_id;
    Long smart_panel_othre_light_id;

    /**
     * Cached relation results. Null means not loaded yet, or reset, and the next getter call runs
     * the query.
     */
    private List<SceneTable> otherlightSceneTables;
    private List<SleepTable> otherlightTables;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves every Long and String field null and every int field 0.
     */
    public OthreLightTable() {
    }

    /**
     * Sets every field as given, in column order. The mirror ids are taken as passed, not derived.
     */
    public OthreLightTable(Long id, String name, String mac_addr, String devType, int light_type,
            int scene, int onoff, int brightness, int color_temperature, int comfortable,
            String version, Long label_id, Long sleep_id, Long smart_panel_id, int mesh_id,
            String UUID, String deviceKey, int online, Long sleep_othre_light_id,
            Long lable_othre_light_id, Long smart_panel_othre_light_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.light_type = light_type;
        this.scene = scene;
        this.onoff = onoff;
        this.brightness = brightness;
        this.color_temperature = color_temperature;
        this.comfortable = comfortable;
        this.version = version;
        this.label_id = label_id;
        this.sleep_id = sleep_id;
        this.smart_panel_id = smart_panel_id;
        this.mesh_id = mesh_id;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.online = online;
        this.sleep_othre_light_id = sleep_othre_light_id;
        this.lable_othre_light_id = lable_othre_light_id;
        this.smart_panel_othre_light_id = smart_panel_othre_light_id;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each nullable Long is a flag byte, 0 for
     * null, followed by the long only when the flag is nonzero.
     */
    protected OthreLightTable(Parcel in) {
        // Reading starts with id because writeToParcel writes id first; a single step out of order
        // shifts every field after it.
        id = readLong(in);
        name = in.readString();
        mac_addr = in.readString();
        devType = in.readString();
        light_type = in.readInt();
        scene = in.readInt();
        onoff = in.readInt();
        brightness = in.readInt();
        color_temperature = in.readInt();
        comfortable = in.readInt();
        version = in.readString();
        label_id = readLong(in);
        sleep_id = readLong(in);
        smart_panel_id = readLong(in);
        mesh_id = in.readInt();
        UUID = in.readString();
        deviceKey = in.readString();
        online = in.readInt();
        sleep_othre_light_id = readLong(in);
        lable_othre_light_id = readLong(in);
        smart_panel_othre_light_id = readLong(in);
    }

    /**
     * Android finds this public static field by name to rebuild the object, so it must keep this
     * exact name and signature.
     */
    public static final Creator<OthreLightTable> CREATOR = new Creator<OthreLightTable>() {
        @Override
        public OthreLightTable createFromParcel(Parcel in) {
            return new OthreLightTable(in);
        }

        @Override
        public OthreLightTable[] newArray(int size) {
            // The new array is filled with nulls; the caller fills the elements.
            return new OthreLightTable[size];
        }
    };

    private static Long readLong(Parcel in) {
        // The long is read only after a nonzero flag, which keeps the read position in step with
        // writeLong. A null reads as 1 byte, while a value reads as 1 flag byte plus 8 bytes.
        return in.readByte() == 0 ? null : in.readLong();
    }

    /**
     * Example: writeLong(dest, 5L) writes the byte 1 and then the long 5. writeLong(dest, null)
     * writes only the byte 0, so a null comes back as null and not as 0.
     */
    private static void writeLong(Parcel dest, Long value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(value);
        }
    }

    /**
     * Field order must match OthreLightTable(Parcel). The DAO session is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here means adding its read at the same position in
        // OthreLightTable(Parcel).
        writeLong(dest, id);
        dest.writeString(name);
        dest.writeString(mac_addr);
        dest.writeString(devType);
        dest.writeInt(light_type);
        dest.writeInt(scene);
        dest.writeInt(onoff);
        dest.writeInt(brightness);
        dest.writeInt(color_temperature);
        dest.writeInt(comfortable);
        dest.writeString(version);
        writeLong(dest, label_id);
        writeLong(dest, sleep_id);
        writeLong(dest, smart_panel_id);
        dest.writeInt(mesh_id);
        dest.writeString(UUID);
        dest.writeString(deviceKey);
        dest.writeInt(online);
        writeLong(dest, sleep_othre_light_id);
        writeLong(dest, lable_othre_light_id);
        writeLong(dest, smart_panel_othre_light_id);
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac_addr() {
        return this.mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getLight_type() {
        return this.light_type;
    }

    public void setLight_type(int light_type) {
        this.light_type = light_type;
    }

    public int getScene() {
        return this.scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getOnoff() {
        return this.onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColor_temperature() {
        return this.color_temperature;
    }

    public void setColor_temperature(int color_temperature) {
        this.color_temperature = color_temperature;
    }

    public int getComfortable() {
        return this.comfortable;
    }

    public void setComfortable(int comfortable) {
        this.comfortable = comfortable;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getLabel_id() {
        return this.label_id;
    }

    /**
     * Example: setLabel_id(3L) leaves label_id and lable_othre_light_id both at 3.
     * setLabel_id(null) sets both to null.
     */
    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        this.lable_othre_light_id = label_id;
    }

    public Long getSleep_id() {
        return this.sleep_id;
    }

    /**
     * Writes the mirror too, so the sleep query finds this light under the new sleep group.
     */
    public void setSleep_id(Long sleep_id) {
        this.sleep_id = sleep_id;
        this.sleep_othre_light_id = sleep_id;
    }

    public Long getSmart_panel_id() {
        return this.smart_panel_id;
    }

    /**
     * Same pairing as setLabel_id: smart_panel_othre_light_id follows the new value.
     */
    public void setSmart_panel_id(Long smart_panel_id) {
        this.smart_panel_id = smart_panel_id;
        this.smart_panel_othre_light_id = smart_panel_id;
    }

    public int getMesh_id() {
        return this.mesh_id;
    }

    public void setMesh_id(int mesh_id) {
        this.mesh_id = mesh_id;
    }

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getOnline() {
        return this.online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public Long getSleep_othre_light_id() {
        return this.sleep_othre_light_id;
    }

    /**
     * Sets only the mirror; sleep_id is left as it is.
     */
    public void setSleep_othre_light_id(Long sleep_othre_light_id) {
        this.sleep_othre_light_id = sleep_othre_light_id;
    }

    public Long getLable_othre_light_id() {
        return this.lable_othre_light_id;
    }

    /**
     * Sets only the mirror, and label_id stays as it is.
     */
    public void setLable_othre_light_id(Long lable_othre_light_id) {
        this.lable_othre_light_id = lable_othre_light_id;
    }

    public Long getSmart_panel_othre_light_id() {
        return this.smart_panel_othre_light_id;
    }

    /**
     * Sets only the mirror, and smart_panel_id stays as it is.
     */
    public void setSmart_panel_othre_light_id(Long smart_panel_othre_light_id) {
        this.smart_panel_othre_light_id = smart_panel_othre_light_id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SceneTable> getOtherlightSceneTables() {
        // The first call runs a query keyed by id. Later calls return the same cached list until
        // resetOtherlightSceneTables.
        if (otherlightSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when greenDAO has attached no session, such as on a record built with new
                // or read from a Parcel.
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            List<SceneTable> otherlightSceneTablesNew = targetDao
                    ._queryOthreLightTable_OtherlightSceneTables(id);
            // Re-checks under the lock. If another thread stored a list first, that list is kept
            // and this query's result is dropped, so every caller shares one list instance.
            synchronized (this) {
                if (otherlightSceneTables == null) {
                    otherlightSceneTables = otherlightSceneTablesNew;
                }
            }
        }
        return otherlightSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOtherlightSceneTables() {
        // Lists returned before the reset stay as they were; only the next get call queries again.
        otherlightSceneTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SleepTable> getOtherlightTables() {
        // Same lazy, cached loading as getOtherlightSceneTables, here for the sleep groups tied to
        // this id.
        if (otherlightTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepTableDao targetDao = daoSession.getSleepTableDao();
            List<SleepTable> otherlightTablesNew = targetDao
                    ._queryOthreLightTable_OtherlightTables(id);
            // Same re-check as the scene list: the first list stored wins.
            synchronized (this) {
                if (otherlightTables == null) {
                    otherlightTables = otherlightTablesNew;
                }
            }
        }
        return otherlightTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOtherlightTables() {
        // The next getOtherlightTables call queries again.
        otherlightTables = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity, and the relationship getters then throw.
        this.daoSession = daoSession;
    }

}

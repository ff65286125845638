package com.zennolor.BleLight.datebase;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class SceneTable implements Serializable {
    @Id
    Long id;
    String name;
    Long label_id;
    int mode;
    int link;
    int scene_no;
    int on_off;
    int type;
    int lumi;
    int temp;
    int sModeId;//表示台灯的移动模式 温和 闪烁 微暗
    int curtLevel;
    int vendorGroupId;
    Long sceneNum;
    Long sceneMid;
    Long lable_scene_id;

    /**
     * 外键
     */
    @ToMany(referencedJoinProperty = "tlid")
    List<TableLampTable> msceneTableLampTables;

    /**
     * 智能盒子外键
     */
    @ToMany(referencedJoinProperty = "scene_tab_id")
    List<SmartPanelTable> msmartPanelTables;

    /**
     * 窗户外键
     */
    @ToMany(referencedJoinProperty = "tabScene_id")
    List<CurtainTable> mcurtainTables;

    /**
     * 开关外键
     */
    @ToMany(referencedJoinProperty = "scene_id")
    List<SceneSwitchTable> msceneSwitchTables;

    /**
     * 继电器外键
     */
    @ToMany(referencedJoinProperty = "scene_id")
    List<RelaySwitchTable> mrelaySwitchTables;

    @ToMany(referencedJoinProperty = "scene_id")
    List<RelayUnitTable> mrelayUnitTables;

    @ToMany(referencedJoinProperty = "scene_id")
    List<OthreLightTable> mothreLightTables;

    private transient SceneTableDao myDao;

    @Generated(hash = 600968042)
    public SceneTable() {
    }

    public SceneTable(Long id, String name, Long label_id) {
        this.id = id;
        this.label_id = label_id;
        this.name = name;
        this.lable_scene_id = label_id;
    }

    public SceneTable(Long id, String name, Long label_id, int mode,
                      int scene_no, int on_off, int type, int lumi, int temp, int sModeId, int curtLevel, int vendorGroupId) {
        this.id = id;
        this.name = name;
        this.label_id = label_id;
        this.mode = mode;
        this.scene_no = scene_no;
        this.on_off = on_off;
        this.type = type;
        this.lumi = lumi;
        this.temp = temp;
        this.sModeId = sModeId;
        this.curtLevel = curtLevel;
        this.vendorGroupId = vendorGroupId;
        this.lable_scene_id = label_id;
    }

    @Generated(hash = 1661671476)
    public SceneTable(Long id, String name, Long label_id, int mode, int link, int scene_no, int on_off,
                      int type, int lumi, int temp, int sModeId, int curtLevel, int vendorGroupId, Long sceneNum,
                      Long sceneMid, Long lable_scene_id) {
        this.id = id;
        this.name = name;
        this.label_id = label_id;
        this.mode = mode;
        this.link = link;
        this.scene_no = scene_no;
        this.on_off = on_off;
        this.type = type;
        this.lumi = lumi;
        this.temp = temp;
        this.sModeId = sModeId;
        this.curtLevel = curtLevel;
        this.vendorGroupId = vendorGroupId;
        this.sceneNum = sceneNum;
        this.sceneMid = sceneMid;
        this.lable_scene_id = lable_scene_id;
    }

    public int getCurtLevel() {
        return curtLevel;
    }

    public Long getId() {
        return id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public Long getLable_scene_id() {
        return lable_scene_id;
    }

    public int getLink() {
        return link;
    }

    public int getLumi() {
        return lumi;
    }

    /**
     * Resolved relation from sceneTable to curtainTables
     */
    @Generated(hash = 11697349)
    public List<CurtainTable> getMcurtainTables() {
        if (mcurtainTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurtainTableDao targetDao = daoSession.getCurtainTableDao();
            List<CurtainTable> mcurtainTablesNew = targetDao._querySceneTable_McurtainTables(id);
            synchronized (this) {
                if (mcurtainTables == null) {
                    mcurtainTables = mcurtainTablesNew;
                }
            }
        }
        return mcurtainTables;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Resolved relation from sceneTable to othreLightTables
     */
    @Generated(hash = 1911337780)
    public List<OthreLightTable> getMothreLightTables() {
        if (mothreLightTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OthreLightTableDao targetDao = daoSession.getOthreLightTableDao();
            List<OthreLightTable> mothreLightTablesNew = targetDao
                    ._querySceneTable_MothreLightTables(id);
            synchronized (this) {
                if (mothreLightTables == null) {
                    mothreLightTables = mothreLightTablesNew;
                }
            }
        }
        return mothreLightTables;
    }

    /**
     * Resolved relation from sceneTable to relaySwitchTables
     */
    @Generated(hash = 1932822402)
    public List<RelaySwitchTable> getMrelaySwitchTables() {
        if (mrelaySwitchTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelaySwitchTableDao targetDao = daoSession.getRelaySwitchTableDao();
            List<RelaySwitchTable> mrelaySwitchTablesNew = targetDao
                    ._querySceneTable_MrelaySwitchTables(id);
            synchronized (this) {
                if (mrelaySwitchTables == null) {
                    mrelaySwitchTables = mrelaySwitchTablesNew;
                }
            }
        }
        return mrelaySwitchTables;
    }

    /**
     * Resolved relation from sceneTable to relayUnitTables
     */
    @Generated(hash = 1450350345)
    public List<RelayUnitTable> getMrelayUnitTables() {
        if (mrelayUnitTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelayUnitTableDao targetDao = daoSession.getRelayUnitTableDao();
            List<RelayUnitTable> mrelayUnitTablesNew = targetDao
                    ._querySceneTable_MrelayUnitTables(id);
            synchronized (this) {
                if (mrelayUnitTables == null) {
                    mrelayUnitTables = mrelayUnitTablesNew;
                }
            }
        }
        return mrelayUnitTables;
    }

    /**
     * Resolved relation from sceneTable to sceneSwitchTables
     */
    @Generated(hash = 2047406813)
    public List<SceneSwitchTable> getMsceneSwitchTables() {
        if (msceneSwitchTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneSwitchTableDao targetDao = daoSession.getSceneSwitchTableDao();
            List<SceneSwitchTable> msceneSwitchTablesNew = targetDao
                    ._querySceneTable_MsceneSwitchTables(id);
            synchronized (this) {
                if (msceneSwitchTables == null) {
                    msceneSwitchTables = msceneSwitchTablesNew;
                }
            }
        }
        return msceneSwitchTables;
    }

    @Generated(hash = 1361843430)
    private transient DaoSession daoSession;

    /**
     * Resolved relation from sceneTable to sceneTableLampTables
     */
    @Generated(hash = 87908140)
    public List<TableLampTable> getMsceneTableLampTables() {
        if (msceneTableLampTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableLampTableDao targetDao = daoSession.getTableLampTableDao();
            List<TableLampTable> msceneTableLampTablesNew = targetDao
                    ._querySceneTable_MsceneTableLampTables(id);
            synchronized (this) {
                if (msceneTableLampTables == null) {
                    msceneTableLampTables = msceneTableLampTablesNew;
                }
            }
        }
        return msceneTableLampTables;
    }

    /**
     * Resolved relation from sceneTable to smartPanelTables
     */
    @Generated(hash = 210700561)
    public List<SmartPanelTable> getMsmartPanelTables() {
        if (msmartPanelTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SmartPanelTableDao targetDao = daoSession.getSmartPanelTableDao();
            List<SmartPanelTable> msmartPanelTablesNew = targetDao
                    ._querySceneTable_MsmartPanelTables(id);
            synchronized (this) {
                if (msmartPanelTables == null) {
                    msmartPanelTables = msmartPanelTablesNew;
                }
            }
        }
        return msmartPanelTables;
    }

    public String getName() {
        return this.name;
    }

    public int getOn_off() {
        return on_off;
    }

    public int getSModeId() {
        return sModeId;
    }

    public Long getSceneMid() {
        return sceneMid;
    }

    public Long getSceneNum() {
        return sceneNum;
    }

    public int getScene_no() {
        return scene_no;
    }

    public int getTemp() {
        return temp;
    }

    public int getType() {
        return type;
    }

    public int getVendorGroupId() {
        return vendorGroupId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2133622998)
    public synchronized void resetMcurtainTables() {
        mcurtainTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 795959276)
    public synchronized void resetMothreLightTables() {
        mothreLightTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1084355437)
    public synchronized void resetMrelaySwitchTables() {
        mrelaySwitchTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 517512566)
    public synchronized void resetMrelayUnitTables() {
        mrelayUnitTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 357808589)
    public synchronized void resetMsceneSwitchTables() {
        msceneSwitchTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1051012374)
    public synchronized void resetMsceneTableLampTables() {
        msceneTableLampTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1223011224)
    public synchronized void resetMsmartPanelTables() {
        msmartPanelTables = null;
    }

    public void setCurtLevel(int curtLevel) {
        this.curtLevel = curtLevel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
    }

    public void setLable_scene_id(Long lable_scene_id) {
        this.lable_scene_id = lable_scene_id;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public void setLumi(int lumi) {
        this.lumi = lumi;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public void setSModeId(int sModeId) {
        this.sModeId = sModeId;
    }

    public void setSceneMid(Long sceneMid) {
        this.sceneMid = sceneMid;
    }

    public void setSceneNum(Long sceneNum) {
        this.sceneNum = sceneNum;
    }

    public void setScene_no(int scene_no) {
        this.scene_no = scene_no;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVendorGroupId(int vendorGroupId) {
        this.vendorGroupId = vendorGroupId;
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1727775766)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSceneTableDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}

/*
 * Builds one greenDAO session over a Database that owns a DAO for each of the seventeen entity
 * tables. The constructor copies each table's DaoConfig from the supplied map, gives the copy an
 * identity scope of the requested type, builds the DAO on that copy with this session, and
 * registers the DAO under its entity class. After that the base session can send generic entity
 * calls to the right DAO. clear() empties the per-session scopes, and the getters hand out the DAO
 * instances created once in the constructor.
 */
package com.zennolor.BleLight.datebase;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's config. Each one carries this session's identity scope,
     * so initialising or clearing it does not touch the shared entry in the map passed to the
     * constructor.
     */
    private final DaoConfig curtainTableDaoConfig;
    private final DaoConfig gateWayTableDaoConfig;
    private final DaoConfig infoTableDaoConfig;
    private final DaoConfig labelTableDaoConfig;
    private final DaoConfig othreLightTableDaoConfig;
    private final DaoConfig relaySwitchTableDaoConfig;
    private final DaoConfig relayUnitTableDaoConfig;
    private final DaoConfig sceneDevStateTableDaoConfig;
    private final DaoConfig sceneJoinTableDaoConfig;
    private final DaoConfig sceneSwitchTableDaoConfig;
    private final DaoConfig sceneTableDaoConfig;
    private final DaoConfig sleepCurtainTableDaoConfig;
    private final DaoConfig sleepJoinTableDaoConfig;
    private final DaoConfig sleepTableDaoConfig;
    private final DaoConfig smartPanelTableDaoConfig;
    private final DaoConfig tableLampTableDaoConfig;
    private final DaoConfig userTableDaoConfig;

    /**
     * Each DAO is created once in the constructor on its own config copy and is never replaced.
     * Every getter therefore returns the same instance for the life of the session.
     */
    private final CurtainTableDao curtainTableDao;
    private final GateWayTableDao gateWayTableDao;
    private final InfoTableDao infoTableDao;
    private final LabelTableDao labelTableDao;
    private final OthreLightTableDao othreLightTableDao;
    private final RelaySwitchTableDao relaySwitchTableDao;
    private final RelayUnitTableDao relayUnitTableDao;
    private final SceneDevStateTableDao sceneDevStateTableDao;
    private final SceneJoinTableDao sceneJoinTableDao;
    private final SceneSwitchTableDao sceneSwitchTableDao;
    private final SceneTableDao sceneTableDao;
    private final SleepCurtainTableDao sleepCurtainTableDao;
    private final SleepJoinTableDao sleepJoinTableDao;
    private final SleepTableDao sleepTableDao;
    private final SmartPanelTableDao smartPanelTableDao;
    private final TableLampTableDao tableLampTableDao;
    private final UserTableDao userTableDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the seventeen DAO classes. A
     * missing entry makes get return null, and the following clone call throws
     * NullPointerException, so the session is never built. The steps run in a fixed order: configs
     * first, then DAOs built on them, then registration of the finished DAOs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone before initIdentityScope so the scope is set on this session's copy. With
        // IdentityScopeType.Session the copy caches loaded entities by key. With None no cache is
        // created.
        curtainTableDaoConfig = daoConfigMap.get(CurtainTableDao.class).clone();
        curtainTableDaoConfig.initIdentityScope(type);

        gateWayTableDaoConfig = daoConfigMap.get(GateWayTableDao.class).clone();
        gateWayTableDaoConfig.initIdentityScope(type);

        infoTableDaoConfig = daoConfigMap.get(InfoTableDao.class).clone();
        infoTableDaoConfig.initIdentityScope(type);

        labelTableDaoConfig = daoConfigMap.get(LabelTableDao.class).clone();
        labelTableDaoConfig.initIdentityScope(type);

        othreLightTableDaoConfig = daoConfigMap.get(OthreLightTableDao.class).clone();
        othreLightTableDaoConfig.initIdentityScope(type);

        relaySwitchTableDaoConfig = daoConfigMap.get(RelaySwitchTableDao.class).clone();
        relaySwitchTableDaoConfig.initIdentityScope(type);

        relayUnitTableDaoConfig = daoConfigMap.get(RelayUnitTableDao.class).clone();
        relayUnitTableDaoConfig.initIdentityScope(type);

        sceneDevStateTableDaoConfig = daoConfigMap.get(SceneDevStateTableDao.class).clone();
        sceneDevStateTableDaoConfig.initIdentityScope(type);

        sceneJoinTableDaoConfig = daoConfigMap.get(SceneJoinTableDao.class).clone();
        sceneJoinTableDaoConfig.initIdentityScope(type);

        sceneSwitchTableDaoConfig = daoConfigMap.get(SceneSwitchTableDao.class).clone();
        sceneSwitchTableDaoConfig.initIdentityScope(type);

        sceneTableDaoConfig = daoConfigMap.get(SceneTableDao.class).clone();
        sceneTableDaoConfig.initIdentityScope(type);

        sleepCurtainTableDaoConfig = daoConfigMap.get(SleepCurtainTableDao.class).clone();
        sleepCurtainTableDaoConfig.initIdentityScope(type);

        sleepJoinTableDaoConfig = daoConfigMap.get(SleepJoinTableDao.class).clone();
        sleepJoinTableDaoConfig.initIdentityScope(type);

        sleepTableDaoConfig = daoConfigMap.get(SleepTableDao.class).clone();
        sleepTableDaoConfig.initIdentityScope(type);

        smartPanelTableDaoConfig = daoConfigMap.get(SmartPanelTableDao.class).clone();
        smartPanelTableDaoConfig.initIdentityScope(type);

        tableLampTableDaoConfig = daoConfigMap.get(TableLampTableDao.class).clone();
        tableLampTableDaoConfig.initIdentityScope(type);

        userTableDaoConfig = daoConfigMap.get(UserTableDao.class).clone();
        userTableDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all seventeen configs have their identity scope, so each
        // DAO gets a fully prepared config along with a back-reference to this session.
        curtainTableDao = new CurtainTableDao(curtainTableDaoConfig, this);
        gateWayTableDao = new GateWayTableDao(gateWayTableDaoConfig, this);
        infoTableDao = new InfoTableDao(infoTableDaoConfig, this);
        labelTableDao = new LabelTableDao(labelTableDaoConfig, this);
        othreLightTableDao = new OthreLightTableDao(othreLightTableDaoConfig, this);
        relaySwitchTableDao = new RelaySwitchTableDao(relaySwitchTableDaoConfig, this);
        relayUnitTableDao = new RelayUnitTableDao(relayUnitTableDaoConfig, this);
        sceneDevStateTableDao = new SceneDevStateTableDao(sceneDevStateTableDaoConfig, this);
        sceneJoinTableDao = new SceneJoinTableDao(sceneJoinTableDaoConfig, this);
        sceneSwitchTableDao = new SceneSwitchTableDao(sceneSwitchTableDaoConfig, this);
        sceneTableDao = new SceneTableDao(sceneTableDaoConfig, this);
        sleepCurtainTableDao = new SleepCurtainTableDao(sleepCurtainTableDaoConfig, this);
        sleepJoinTableDao = new SleepJoinTableDao(sleepJoinTableDaoConfig, this);
        sleepTableDao = new SleepTableDao(sleepTableDaoConfig, this);
        smartPanelTableDao = new SmartPanelTableDao(smartPanelTableDaoConfig, this);
        tableLampTableDao = new TableLampTableDao(tableLampTableDaoConfig, this);
        userTableDao = new UserTableDao(userTableDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic methods, such as insert
        // or load by entity class, can find the DAO at runtime. An entity class that is not
        // registered here cannot be handled through those generic calls.
        registerDao(CurtainTable.class, curtainTableDao);
        registerDao(GateWayTable.class, gateWayTableDao);
        registerDao(InfoTable.class, infoTableDao);
        registerDao(LabelTable.class, labelTableDao);
        registerDao(OthreLightTable.class, othreLightTableDao);
        registerDao(RelaySwitchTable.class, relaySwitchTableDao);
        registerDao(RelayUnitTable.class, relayUnitTableDao);
        registerDao(SceneDevStateTable.class, sceneDevStateTableDao);
        registerDao(SceneJoinTable.class, sceneJoinTableDao);
        registerDao(SceneSwitchTable.class, sceneSwitchTableDao);
        registerDao(SceneTable.class, sceneTableDao);
        registerDao(SleepCurtainTable.class, sleepCurtainTableDao);
        registerDao(SleepJoinTable.class, sleepJoinTableDao);
        registerDao(SleepTable.class, sleepTableDao);
        registerDao(SmartPanelTable.class, smartPanelTableDao);
        registerDao(TableLampTable.class, tableLampTableDao);
        registerDao(UserTable.class, userTableDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config field. A config left out of this list is skipped
     * when the session is cleared.
     */
    public void clear() {
        // Only in-memory cached entities are dropped; database rows are untouched. After this, a
        // load by key reads the row again and returns a new object rather than the previously
        // cached one. A config whose scope type was None has no scope, so the call does nothing
        // for it.
        curtainTableDaoConfig.clearIdentityScope();
        gateWayTableDaoConfig.clearIdentityScope();
        infoTableDaoConfig.clearIdentityScope();
        labelTableDaoConfig.clearIdentityScope();
        othreLightTableDaoConfig.clearIdentityScope();
        relaySwitchTableDaoConfig.clearIdentityScope();
        relayUnitTableDaoConfig.clearIdentityScope();
        sceneDevStateTableDaoConfig.clearIdentityScope();
        sceneJoinTableDaoConfig.clearIdentityScope();
        sceneSwitchTableDaoConfig.clearIdentityScope();
        sceneTableDaoConfig.clearIdentityScope();
        sleepCurtainTableDaoConfig.clearIdentityScope();
        sleepJoinTableDaoConfig.clearIdentityScope();
        sleepTableDaoConfig.clearIdentityScope();
        smartPanelTableDaoConfig.clearIdentityScope();
        tableLampTableDaoConfig.clearIdentityScope();
        userTableDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built for the curtain table; the remaining getters follow the same pattern,
     * one per table.
     */
    public CurtainTableDao getCurtainTableDao() {
        return curtainTableDao;
    }

    public GateWayTableDao getGateWayTableDao() {
        return gateWayTableDao;
    }

    public InfoTableDao getInfoTableDao() {
        return infoTableDao;
    }

    public LabelTableDao getLabelTableDao() {
        return labelTableDao;
    }

    public OthreLightTableDao getOthreLightTableDao() {
        return othreLightTableDao;
    }

    public RelaySwitchTableDao getRelaySwitchTableDao() {
        return relaySwitchTableDao;
    }

    public RelayUnitTableDao getRelayUnitTableDao() {
        return relayUnitTableDao;
    }

    public SceneDevStateTableDao getSceneDevStateTableDao() {
        return sceneDevStateTableDao;
    }

    public SceneJoinTableDao getSceneJoinTableDao() {
        return sceneJoinTableDao;
    }

    public SceneSwitchTableDao getSceneSwitchTableDao() {
        return sceneSwitchTableDao;
    }

    public SceneTableDao getSceneTableDao() {
        return sceneTableDao;
    }

    public SleepCurtainTableDao getSleepCurtainTableDao() {
        return sleepCurtainTableDao;
    }

    public SleepJoinTableDao getSleepJoinTableDao() {
        return sleepJoinTableDao;
    }

    public SleepTableDao getSleepTableDao() {
        return sleepTableDao;
    }

    public SmartPanelTableDao getSmartPanelTableDao() {
        return smartPanelTableDao;
    }

    public TableLampTableDao getTableLampTableDao() {
        return tableLampTableDao;
    }

    public UserTableDao getUserTableDao() {
        return userTableDao;
    }

}

/*
 * Holds one gateway configuration as a tree of mutable beans. The outer bean keeps a mesh storage
 * object, a local address, an ivIndex, two version ints and one list per kind of entry, and each
 * static nested class describes one element of such a list. Every accessor only reads or writes
 * its own field, with no checks, copies or defaults, so an unset object or list stays null and an
 * unset int stays 0. Entries hold plain int or String fields such as labelId, vendorGroupId,
 * sceneId and ctrlTarget instead of object references, and nothing here checks those values
 * against other entries. The outer bean and every nested class implement Serializable, so the
 * whole tree can go through Java serialization; it still fails with NotSerializableException if a
 * list or mesh storage object placed in it at runtime is not itself serializable.
 */
package com.zennolor.BleLight.comm.gateway_json;

import com.zennolor.BleLight.ble.json.ConfigSyncMeshStorage;

import java.io.Serializable;
import java.util.List;

/**
 * 网关 Json bean
 */
public class GatewayJsonBean implements Serializable {

    /**
     * mesh详情
     */
    private ConfigSyncMeshStorage meshStorage;

    /**
     * 本地区分地址（GW的meshID）
     */
    private int localAddress;

    /**
     * ivIndex
     */
    private int ivIndex;

    /**
     * 标签
     */
    private List< LabelListBean > labelList;

    /**
     * 版本信息(整数值，例) 1 (1.0.0) )
     */
    private int specVer;

    /**
     * 版本号(辅助值)
     */
    private int fileVer;

    /**
     * 觉醒控制组
     */
    private List< AwakeCtrlListBean > awakeCtrlList;

    /**
     * 睡眠控制组
     */
    private List< SleepCtrlListBean > sleepCtrlList;

    /**
     * 场景
     */
    private List< SceneListBean > sceneList;

    /**
     * GW
     */
    private List< GWListBean > GWList;

    /**
     * Deco
     */
    private List< LightListBean > lightList;

    /**
     * 窗帘电机
     */
    private List< CurtainMotorListBean > curtainMotorList;

    /**
     * 开关型中继
     */
    private List< RelaySWListBean > relaySWList;

    /**
     * 旋钮型中继
     */
    private List< RelayUTListBean > relayUTList;

    /**
     * 面板开关
     */
    private List< PanelListBean > panelList;

    /**
     * 场景开关
     */
    private List< SceneSWListBean > sceneSWList;

    /**
     * Returns the stored object itself, not a copy, so changes made through the result show up in
     * this bean; the result is null until setMeshStorage is called.
     */
    public ConfigSyncMeshStorage getMeshStorage() {
        return meshStorage;
    }

    /**
     * Keeps the caller's reference as it is: passing null clears the field, and later changes the
     * caller makes to that object are seen through getMeshStorage.
     */
    public void setMeshStorage( ConfigSyncMeshStorage pMeshStorage ) {
        meshStorage = pMeshStorage;
    }


    /**
     * Returns 0 both when the address was set to 0 and when it was never set, since an int field
     * has no separate unset state.
     */
    public int getLocalAddress() {
        return localAddress;
    }

    /**
     * Any int is accepted, negatives included; no range is checked here.
     */
    public void setLocalAddress( int pLocalAddress ) {
        localAddress = pLocalAddress;
    }

    /**
     * Reads a field that starts at 0; nothing here derives it from meshStorage or updates it when
     * the mesh storage changes.
     */
    public int getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex( int pIvIndex ) {
        ivIndex = pIvIndex;
    }

    /**
     * The returned list is the bean's own list, so adding or removing labels through it changes
     * this bean; callers that iterate must handle null when no list was ever set.
     */
    public List< LabelListBean > getLabelList() {
        return labelList;
    }

    /**
     * Stores the given list without copying, so the caller and this bean share one list
     * afterwards.
     */
    public void setLabelList( List< LabelListBean > pLabelList ) {
        labelList = pLabelList;
    }

    public int getSpecVer() {
        return specVer;
    }

    /**
     * Neither this setter nor setFileVer looks at the other value, so the two versions can be set
     * in any order and are never kept in step here.
     */
    public void setSpecVer( int pSpecVer ) {
        specVer = pSpecVer;
    }

    public int getFileVer() {
        return fileVer;
    }

    public void setFileVer( int pFileVer ) {
        fileVer = pFileVer;
    }

    public List< AwakeCtrlListBean > getAwakeCtrlList() {
        return awakeCtrlList;
    }

    public void setAwakeCtrlList( List< AwakeCtrlListBean > pAwakeCtrlList ) {
        awakeCtrlList = pAwakeCtrlList;
    }

    public List< SleepCtrlListBean > getSleepCtrlList() {
        return sleepCtrlList;
    }

    public void setSleepCtrlList( List< SleepCtrlListBean > pSleepCtrlList ) {
        sleepCtrlList = pSleepCtrlList;
    }

    /**
     * Scenes are kept in list order, and no lookup by sceneNo or mId exists here, so finding one
     * scene means scanning the list.
     */
    public List< SceneListBean > getSceneList() {
        return sceneList;
    }

    public void setSceneList( List< SceneListBean > pSceneList ) {
        sceneList = pSceneList;
    }

    /**
     * Under JavaBeans naming this pair exposes the property "GWList" rather than "gWList", because
     * a name whose first two letters are uppercase keeps its case.
     */
    public List< GWListBean > getGWList() {
        return GWList;
    }

    public void setGWList( List< GWListBean > pGWList ) {
        GWList = pGWList;
    }

    public List< LightListBean > getLightList() {
        return lightList;
    }

    public void setLightList( List< LightListBean > pLightList ) {
        lightList = pLightList;
    }

    public List< CurtainMotorListBean > getCurtainMotorList() {
        return curtainMotorList;
    }

    public void setCurtainMotorList( List< CurtainMotorListBean > pCurtainMotorList ) {
        curtainMotorList = pCurtainMotorList;
    }

    public List< RelaySWListBean > getRelaySWList() {
        return relaySWList;
    }

    public void setRelaySWList( List< RelaySWListBean > pRelaySWList ) {
        relaySWList = pRelaySWList;
    }

    public List< RelayUTListBean > getRelayUTList() {
        return relayUTList;
    }

    public void setRelayUTList( List< RelayUTListBean > pRelayUTList ) {
        relayUTList = pRelayUTList;
    }



    public List< PanelListBean > getPanelList() {
        return panelList;
    }

    public void setPanelList( List< PanelListBean > pPanelList ) {
        panelList = pPanelList;
    }



    public List< SceneSWListBean > getSceneSWList() {
        return sceneSWList;
    }

    public void setSceneSWList( List< SceneSWListBean > pSceneSWList ) {
        sceneSWList = pSceneSWList;
    }




    /**
     * Gateway entry with only identity fields; unlike the device entries below, it has no mId,
     * name, labelId, devType or map.
     */
    public static class GWListBean implements Serializable {

        private String deviceKey;
        private String mac;
        private int meshId;
        private String UUID;

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }
    }

    /**
     * Device entry whose nine fields (mId, devType, labelId, deviceKey, mac, meshId, UUID, name,
     * map) recur in CurtainMotorListBean, RelayUTListBean, RelaySWListBean, PanelListBean and
     * SceneSWListBean. These classes share no supertype or interface, so code that handles several
     * kinds needs a branch per class, and a new common field must be added to each class by hand.
     */
    public static class LightListBean implements Serializable {

        /**
         * Held as an int here, while SceneSettingBean keeps its mId as a String, so comparing the
         * two needs a conversion first.
         */
        private int mId;
        private String devType;
        private int labelId;
        private String deviceKey;
        private String mac;
        private int meshId;
        private String UUID;
        private String name;
        /**
         * Elements are boxed Integer, so the list can hold null entries, and unboxing such an
         * entry into an int throws NullPointerException.
         */
        private List< Integer > map;


        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }
    }

    /**
     * Scene entry: a numbered scene with a label id, a vendor group id and a list of per-target
     * settings; sceneNo and mId are separate ints, and nothing here keeps them related.
     */
    public static class SceneListBean implements Serializable {

        private int mId;
        private String name;
        private int sceneNo;
        private int labelId;
        private int vendorGroupId;


        /**
         * Null until set; each element pairs a String mId with one StateBean.
         */
        private List< SceneSettingBean > sceneSetting;

        /**
         * One target's setting within a scene, made of an id and the state to apply.
         */
        public static class SceneSettingBean implements Serializable {

            /**
             * A String, unlike the int mId of the other beans in this file; for example,
             * Integer.parseInt("12") yields 12, while text that is not a number throws
             * NumberFormatException.
             */
            private String mId;
            private StateBean state;

            /**
             * This pair and the getmId/setmId pair below read and write the same mId field, so
             * either one may be used; under JavaBeans naming they appear as two properties, "MId"
             * and "mId", backed by one field.
             */
            public String getMId() {
                return mId;
            }

            public void setMId(String pMId) {
                mId = pMId;
            }


            public StateBean getState() {
                return state;
            }

            public void setState(StateBean pState) {
                state = pState;
            }

            /**
             * Its fields have no private modifier, so classes in the same package can read and
             * write them directly, without going through these accessors.
             */
            public static class StateBean implements Serializable {

                /**
                 * 1: DECO 2: CURT
                 */
                int type;
                /**
                 * temp and lumi accept any int; nothing here clamps them or ties which fields are
                 * filled to the value of type.
                 */
                int temp;
                int lumi;

                /**
                 * A boxed Integer list, so it may contain nulls or be null itself; its JavaBeans
                 * property name through getOn_off/setOn_off is "on_off".
                 */
                List< Integer > on_off;
                int curtLevel;

                public int getType() {
                    return type;
                }

                /**
                 * Stores any int, not only the two values listed at the field.
                 */
                public void setType(int pType) {
                    type = pType;
                }

                public int getTemp() {
                    return temp;
                }

                public void setTemp(int pTemp) {
                    temp = pTemp;
                }

                public int getLumi() {
                    return lumi;
                }

                public void setLumi(int pLumi) {
                    lumi = pLumi;
                }

                public int getCurtLevel() {
                    return curtLevel;
                }

                public void setCurtLevel(int pCurtLevel) {
                    curtLevel = pCurtLevel;
                }

                public List<Integer> getOn_off() {
                    return on_off;
                }


                public void setOn_off(List<Integer> pOn_off) {
                    on_off = pOn_off;
                }

            }

            public String getmId() {
                return mId;
            }

            public void setmId(String mId) {
                this.mId = mId;
            }
        }

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getSceneNo() {
            return sceneNo;
        }

        public void setSceneNo(int pSceneNo) {
            sceneNo = pSceneNo;
        }



        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public int getVendorGroupId() {
            return vendorGroupId;
        }

        public void setVendorGroupId(int pVendorGroupId) {
            vendorGroupId = pVendorGroupId;
        }

        public List< SceneSettingBean > getSceneSetting() {
            return sceneSetting;
        }

        public void setSceneSetting(List< SceneSettingBean > pSceneSetting) {
            sceneSetting = pSceneSetting;
        }
    }

    /**
     * Label entry holding an int mId, the label text and a vendor group id.
     */
    public static class LabelListBean implements Serializable {

        private int mId;
        /**
         * Null when unset; nothing here checks for an empty or duplicate label text.
         */
        private String labelString;

        /**
         * ベンダーグループID
         */
        private int vendorGroupId;



        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getLabelString() {
            return labelString;
        }

        public void setLabelString(String pLabelString) {
            labelString = pLabelString;
        }

        public int getVendorGroupId() {
            return vendorGroupId;
        }

        public void setVendorGroupId(int pVendorGroupId) {
            vendorGroupId = pVendorGroupId;
        }
    }

    /**
     * Curtain motor entry with the same nine fields as LightListBean, declared in a different
     * order; the order has no effect on the accessors.
     */
    public static class CurtainMotorListBean implements Serializable {

        private int mId;
        private String name;
        private int labelId;
        private String devType;
        private String deviceKey;
        private String mac;
        private int meshId;
        private String UUID;
        private List< Integer > map;


        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }
    }

    /**
     * Entry of the relayUTList, with the same nine fields and plain accessors as LightListBean.
     */
    public static class RelayUTListBean implements Serializable {

        private  int mId;
        private String name;
        private  int labelId;
        private String devType;
        private String deviceKey;
        private String mac;
        private int meshId;
        private String UUID;
        private List< Integer > map;


        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }
    }

    /**
     * No class here declares serialVersionUID, so Java computes one from each class's structure.
     * Adding, removing or renaming a field changes that value, and data serialized before the
     * change then fails to load with InvalidClassException.
     */
    public static class RelaySWListBean implements Serializable {

        private int mId;
        private String name;
        private int labelId;
        private String devType;
        private String deviceKey;
        private String mac;
        private int meshId;
        private String UUID;
        private List< Integer > map;

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }
    }

    /**
     * Panel entry: the nine device fields plus an AISetting object and four plain int fields, k5
     * to k8, whose accessors only store and return them.
     */
    public static class PanelListBean implements Serializable {

        /**
         * Null until set; getAISetting returns the nested bean itself, so edits to it change this
         * panel, and JavaBeans naming keeps its property name as "AISetting".
         */
        private AISettingBean AISetting;
        private int k7;
        private int k8;
        private int k5;
        private int k6;
        private String name;
        private int mId;
        private int labelId;
        private String devType;
        private String mac;
        private int meshId;
        private String UUID;
        private String deviceKey;
        private List< Integer > map;

        public AISettingBean getAISetting() {
            return AISetting;
        }

        public void setAISetting(AISettingBean pAISetting) {
            AISetting = pAISetting;
        }

        public int getK7() {
            return k7;
        }

        public void setK7(int pK7) {
            k7 = pK7;
        }

        public int getK8() {
            return k8;
        }

        public void setK8(int pK8) {
            k8 = pK8;
        }

        public int getK5() {
            return k5;
        }

        public void setK5(int pK5) {
            k5 = pK5;
        }

        public int getK6() {
            return k6;
        }

        public void setK6(int pK6) {
            k6 = pK6;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }




        /**
         * Holds four group id ints, a String target list and a time list; each id is 0 when unset,
         * so an id of 0 cannot be told apart from a missing one.
         */
        public static class AISettingBean implements Serializable {

            private int subLightVGId;
            private int mainLightVGId;
            private int lampVGId;
            private int curtainVGId;
            /**
             * Strings rather than ints, like the ctrlTarget lists of the awake and sleep control
             * beans; the list is null when unset.
             */
            private List< String > ctrlTarget;
            /**
             * Null until set; elements keep the order they were given in, and nothing here sorts
             * them or removes duplicate times.
             */
            private List< TimeListBean > timeList;

            public int getSubLightVGId() {
                return subLightVGId;
            }

            public void setSubLightVGId(int pSubLightVGId) {
                subLightVGId = pSubLightVGId;
            }

            public int getMainLightVGId() {
                return mainLightVGId;
            }

            public void setMainLightVGId(int pMainLightVGId) {
                mainLightVGId = pMainLightVGId;
            }

            public int getLampVGId() {
                return lampVGId;
            }

            public void setLampVGId(int pLampVGId) {
                lampVGId = pLampVGId;
            }

            public int getCurtainVGId() {
                return curtainVGId;
            }

            public void setCurtainVGId(int pCurtainVGId) {
                curtainVGId = pCurtainVGId;
            }

            public List< String > getCtrlTarget() {
                return ctrlTarget;
            }

            public void setCtrlTarget(List< String > pCtrlTarget) {
                ctrlTarget = pCtrlTarget;
            }

            public List< TimeListBean > getTimeList() {
                return timeList;
            }

            public void setTimeList(List< TimeListBean > pTimeList) {
                timeList = pTimeList;
            }

            /**
             * Neither setter bounds or normalizes its value, so setH(25) or setM(75) is kept as
             * given, and minutes are never carried over into hours.
             */
            public static class TimeListBean implements Serializable {

                /**
                 * h : hour, m : minute
                 */

                private int h;
                private int m;

                public int getH() {
                    return h;
                }

                public void setH(int pH) {
                    h = pH;
                }

                public int getM() {
                    return m;
                }

                public void setM(int pM) {
                    m = pM;
                }
            }
        }
    }

    /**
     * Scene switch entry: the nine device fields plus a list of ControlSettingBean entries.
     */
    public static class SceneSWListBean implements Serializable {

        private int mId;
        private String name;
        private int labelId;
        private String devType;
        private String mac;
        private int meshId;
        private String UUID;
        private String deviceKey;
        private List< Integer > map;


        /**
         * Null until set; the getter returns the live list, so edits through it change this entry.
         */
        private List< ControlSettingBean > controlSetting;

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String pDevType) {
            devType = pDevType;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String pMac) {
            mac = pMac;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int pMeshId) {
            meshId = pMeshId;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String pUUID) {
            UUID = pUUID;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String pDeviceKey) {
            deviceKey = pDeviceKey;
        }

        public List< Integer > getMap() {
            return map;
        }

        public void setMap(List< Integer > pMap) {
            map = pMap;
        }

        public List< ControlSettingBean > getControlSetting() {
            return controlSetting;
        }

        public void setControlSetting(List< ControlSettingBean > pControlSetting) {
            controlSetting = pControlSetting;
        }


        /**
         * One control setting with an int mId, an int type and a ParamsBean. Every ParamsBean
         * carries both sceneId and slpCtrlId whatever the type, and the one left unset reads as 0.
         */
        public static class ControlSettingBean implements Serializable {

            private ParamsBean params;
            private int mId;
            private int type;

            public ParamsBean getParams() {
                return params;
            }

            public void setParams(ParamsBean pParams) {
                params = pParams;
            }

            public int getMId() {
                return mId;
            }

            public void setMId(int pMId) {
                mId = pMId;
            }

            /**
             * Returns whatever int was stored; nothing here restricts it to a known set of values.
             */
            public int getType() {
                return type;
            }

            public void setType(int pType) {
                type = pType;
            }

            /**
             * A plain pair of ints; a value of 0 means either set to 0 or never set.
             */
            public static class ParamsBean implements Serializable {
                private int sceneId;
                private int slpCtrlId;

                public int getSceneId() {
                    return sceneId;
                }

                public void setSceneId(int pSceneId) {
                    sceneId = pSceneId;
                }

                public int getSlpCtrlId() {
                    return slpCtrlId;
                }

                public void setSlpCtrlId(int pSlpCtrlId) {
                    slpCtrlId = pSlpCtrlId;
                }
            }
        }
    }

    /**
     * Awake control entry with the same six fields as SleepCtrlListBean; the two classes are
     * unrelated types, so a change made to one is not reflected in the other.
     */
    public static class AwakeCtrlListBean implements Serializable {

        private int mId;
        private String name;
        private int labelId;
        /**
         * Stored as given, with no unit conversion or range check, so 0 and negative values are
         * kept.
         */
        private int ctrlDuration;
        private int vendorGroupId;
        /**
         * Target ids are kept as Strings and are not checked against any entry here; the list is
         * null when unset.
         */
        private List< String > ctrlTarget;

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        public int getCtrlDuration() {
            return ctrlDuration;
        }

        public void setCtrlDuration(int pCtrlDuration) {
            ctrlDuration = pCtrlDuration;
        }

        public int getVendorGroupId() {
            return vendorGroupId;
        }

        public void setVendorGroupId(int pVendorGroupId) {
            vendorGroupId = pVendorGroupId;
        }

        public List< String > getCtrlTarget() {
            return ctrlTarget;
        }

        public void setCtrlTarget(List< String > pCtrlTarget) {
            ctrlTarget = pCtrlTarget;
        }


    }

    /**
     * Sleep control entry mirroring AwakeCtrlListBean field by field, with the same plain
     * accessors.
     */
    public static class SleepCtrlListBean implements Serializable {

        private int mId;
        private String name;
        private int labelId;
        private int ctrlDuration;
        private int vendorGroupId;

        private List< String > ctrlTarget;

        public int getMId() {
            return mId;
        }

        public void setMId(int pMId) {
            mId = pMId;
        }

        public String getName() {
            return name;
        }

        public void setName(String pName) {
            name = pName;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int pLabelId) {
            labelId = pLabelId;
        }

        /**
         * Returns the stored duration unchanged; it is 0 when setCtrlDuration was never called.
         */
        public int getCtrlDuration() {
            return ctrlDuration;
        }

        public void setCtrlDuration(int pCtrlDuration) {
            ctrlDuration = pCtrlDuration;
        }

        public int getVendorGroupId() {
            return vendorGroupId;
        }

        public void setVendorGroupId(int pVendorGroupId) {
            vendorGroupId = pVendorGroupId;
        }

        public List< String > getCtrlTarget() {
            return ctrlTarget;
        }

        public void setCtrlTarget(List< String > pCtrlTarget) {
            ctrlTarget = pCtrlTarget;
        }



    }


}

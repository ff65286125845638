package bean;

import java.util.List;

/**
 * A scene or sleep group that is being deleted, and the device keys (scene switch, smart panel)
 * that were bound to it, each with the outcome of unbinding.
 */
public class GroupBean {

    /**
     * The value a key holds for this group: the scene mid, or the sleep id plus 10000.
     */
    private int sceneId;
    private String name;
    private int vendorGroupId;
    /**
     * "Scene" or "Sleep".
     */
    private String sceneType;
    private int deviceId;
    private List<SceneItemBean> items;

    public int getSceneId() {
        return sceneId;
    }

    public void setId(long sceneId) {
        this.sceneId = (int) sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVendorGroupId() {
        return vendorGroupId;
    }

    public void setVendorGroupId(int vendorGroupId) {
        this.vendorGroupId = vendorGroupId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public List<SceneItemBean> getItems() {
        return items;
    }

    public void setItems(List<SceneItemBean> items) {
        this.items = items;
    }
}

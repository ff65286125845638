package bean;

/**
 * One device key bound to a group that is being deleted: which table row and key it is, and
 * whether clearing the key on the device succeeded.
 */
public class SceneItemBean {

    private Long id;
    /**
     * 1 smart panel, 2 scene switch.
     */
    private int tableType;
    /**
     * "smartpanel" or "sceneswitch".
     */
    private String tableName;
    /**
     * "Scene" or "Sleep", after the group.
     */
    private String sceneType;
    private int groupIndex;
    private int groupPosition;
    private int itemPosition;
    private int deviceId;
    private Long meshId;
    private String deviceName;
    private int keyIndex;
    private int keyValue = -1;
    private boolean deleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public Long getMeshId() {
        return meshId;
    }

    public void setMeshId(Long meshId) {
        this.meshId = meshId;
    }

    /**
     * The name of the device the key is on.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * The value written to the key when it is cleared: -1 (no scene), as its database column gets.
     */
    public int getKeyValue() {
        return keyValue;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

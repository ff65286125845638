package bean;

import com.zennolor.BleLight.ble.DeviceType;

/**
 * A device as a member of a vendor group (a smart panel's light, lamp or curtain group): its mesh
 * address, the group, whether it is (to be) in the group and how adding or removing it went.
 */
public class DeviceGroupItem {

    private Long id;
    private int meshId;
    private int groupId;
    private String name;
    private DeviceType deviceType;
    /**
     * The device's type code in hex, e.g. "8600".
     */
    private String devType;
    private boolean selected;
    /**
     * 1 add to the group, 2 remove from it.
     */
    private int operation;
    private boolean successful;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(long meshId) {
        this.meshId = (int) meshId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getTypeCode() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}

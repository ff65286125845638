package model;

/**
 * A device listed for a sleep or wake group: its mesh address, database row, kind and whether it
 * is (to be) in the group.
 */
public class DeviceItem {

    /**
     * The device's type code in hex, e.g. "8101" (the product id, see PIDConvert.parsePid).
     */
    public String devType;
    public boolean selected;

    private Long id;
    private int meshId;
    private String name;
    private String note;
    /**
     * 1 other light, 2 curtain, 3 table lamp, 4 relay unit, 5/6/7 relay switch with 1/2/3 keys.
     */
    private int category;
    private int type;
    /**
     * 1 add to the group, 2 remove from it.
     */
    private int action;

    public Long getId() {
        return id;
    }

    public void setDbId(Long id) {
        this.id = id;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(long meshId) {
        this.meshId = (int) meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public String getPid() {
        return devType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.zennolor.BleLight.datebase;

/**
 * A room label. The default labels and the ones added in the label list use the same number for
 * id and vendorGroupId; labels read from the gateway file take the gateway mid as id.
 */
public class LabelTable {

    /**
     * Null until stored, unless the caller gives the id, as every caller in the app does.
     */
    Long id;
    String name;
    int vendorGroupId;

    public LabelTable() {
    }

    public LabelTable(Long id, String name, int vendorGroupId) {
        this.id = id;
        this.name = name;
        this.vendorGroupId = vendorGroupId;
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

    public int getVendorGroupId() {
        return this.vendorGroupId;
    }

    public void setVendorGroupId(int vendorGroupId) {
        this.vendorGroupId = vendorGroupId;
    }

}

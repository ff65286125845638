package com.zennolor.BleLight.datebase;

/**
 * One stored text value under a fixed row id, such as the device state snapshots (row 19 and the
 * label rows) and the TOHOME_START time (row 66).
 */
public class InfoTable {

    Long id;
    String name;
    String info;

    public InfoTable() {
    }

    public InfoTable(Long id, String name, String info) {
        this.id = id;
        this.name = name;
        this.info = info;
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

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
